/*
 * Top-level and extension shortcuts that forward to AvatarLoader; loadAvatar, loadCommentAvatar
 * and loadPortrait all make the same call.
 */
package util

import android.widget.ImageView
import app.util2.AvatarLoader
import com.calrovik.islangpost.data.bean.Provider

fun formatTime(time: Long): String = AvatarLoader.formatTime(time)

fun loadAvatar(iv: ImageView, provider: Provider?, anonymity: Int) = AvatarLoader.loadAvatar(iv, provider, anonymity)

fun loadCommentAvatar(iv: ImageView, provider: Provider?, anonymity: Int) = AvatarLoader.loadAvatar(iv, provider, anonymity)

fun ImageView.loadPortrait(provider: Provider?, anonymity: Int) = AvatarLoader.loadAvatar(this, provider, anonymity)

fun setGender(iv: ImageView, gender: Int) = AvatarLoader.setGenderIcon(iv, gender)

/**
 * JvmName keeps this extension apart from the top-level setGender, which compiles to the same
 * ImageView-and-Int signature.
 */
@JvmName("setGenderOf")
fun ImageView.setGender(gender: Int) = AvatarLoader.setGenderIcon(this, gender)
