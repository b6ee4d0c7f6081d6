/*
 * Every alias name delegates to one implementation. Avatars load through Glide with the provider's
 * own options or Provider.option, while anonymous posts skip loading. formatTime gives relative
 * text within the last day and calendar dates before that. Top-level functions at the end expose
 * these as plain functions and ImageView extensions.
 */
package app.util2

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Provider
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 头像、性别图标与时间显示
 */
object AvatarLoader {

    /** 日期与时分，如 2021-03-08 14:20 */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

    /** 仅日期，如 2021-03-08 */
    val paperDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    /** 信件时间，如 2021.03.08 14:20 */
    val timeFormat = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA)

    /** 完整时间，如 2021-03-08 14:20:05 */
    val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    /**
     * Used only for times older than a day that still fall in the current calendar year.
     */
    private val monthDayFormat = SimpleDateFormat("MM-dd", Locale.CHINA)

    /**
     * 加载头像；没有头像时显示按性别区分的默认头像
     */
    fun loadAvatar(iv: ImageView, provider: Provider?) {
        // With a null provider, the model is null and the shared Provider.option applies.
        Glide.with(iv)
            .load(provider?.portraitPath)
            .apply(provider?.options ?: Provider.option)
            .into(iv)
    }

    /**
     * 匿名（anonymity == 1）时显示匿名头像，不加载本人头像
     */
    fun loadAvatar(iv: ImageView, provider: Provider?, anonymity: Int) {
        if (anonymity == 1) {
            // Clearing first cancels any pending load on this view, so a late avatar result cannot
            // replace the anonymous icon.
            Glide.with(iv).clear(iv)
            iv.setImageResource(R.drawable.ic_avatar_anonymous)
        } else {
            loadAvatar(iv, provider)
        }
    }

    fun load(iv: ImageView, provider: Provider?) = loadAvatar(iv, provider)

    fun loadPortrait(iv: ImageView, provider: Provider?) = loadAvatar(iv, provider)

    fun loadPortrait(iv: ImageView, provider: Provider?, anonymity: Int) = loadAvatar(iv, provider, anonymity)

    fun showAvatar(iv: ImageView, provider: Provider?, anonymity: Int) = loadAvatar(iv, provider, anonymity)

    fun setGenderIcon(iv: ImageView, gender: Int) {
        // Any gender other than GENDER_TYPE_BOY, including unknown values, shows the girl icon.
        iv.setImageResource(
            if (gender == Provider.GENDER_TYPE_BOY) R.drawable.ic_gender_boy else R.drawable.ic_gender_girl
        )
    }

    fun loadGender(iv: ImageView, gender: Int) = setGenderIcon(iv, gender)

    fun showGender(iv: ImageView, gender: Int) = setGenderIcon(iv, gender)

    /**
     * 相对时间：刚刚、N分钟前、N小时前；更早的显示日期，今年内省略年份
     */
    fun formatTime(time: Long): String {
        // A time in the future gives a negative diff and so shows 刚刚.
        val diff = System.currentTimeMillis() - time
        return when {
            diff < 60_000L -> "刚刚"
            // Integer division rounds down: a diff of 150000 ms gives 2分钟前.
            diff < 3_600_000L -> "${diff / 60_000L}分钟前"
            diff < 86_400_000L -> "${diff / 3_600_000L}小时前"
            // Older than a day: a time earlier this calendar year shows MM-dd, and one from a
            // previous year shows yyyy-MM-dd.
            isThisYear(time) -> monthDayFormat.format(Date(time))
            else -> paperDateFormat.format(Date(time))
        }
    }

    private fun isThisYear(time: Long): Boolean {
        val then = Calendar.getInstance().apply { timeInMillis = time }
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
    }
}

val dateFormat: SimpleDateFormat get() = AvatarLoader.dateFormat

fun formatTime(time: Long): String = AvatarLoader.formatTime(time)

fun ImageView.loadAvatar(provider: Provider?) = AvatarLoader.loadAvatar(this, provider)

fun ImageView.loadGender(gender: Int) = AvatarLoader.setGenderIcon(this, gender)
