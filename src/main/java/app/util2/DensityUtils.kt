/*
 * Converts between dp and px using the display density; every dp-to-px alias routes to dp2px.
 */
package app.util2

import android.content.Context
import android.content.res.Resources

/**
 * dp 与 px 换算，结果四舍五入为整数像素。
 */
object DensityUtils {

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = (dp * density(context) + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dpToPxInt(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dp2pxInt(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dp(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun toPixels(context: Context?, dp: Int): Int = dp2px(context, dp.toFloat())

    /**
     * The reverse: 28px at 2.75 is about 10.18, and adding 0.5 then truncating gives 10dp.
     */
    @JvmStatic
    fun px2dp(context: Context?, px: Int): Int = (px / density(context) + 0.5f).toInt()

    /**
     * A null context falls back to the density of the system resources.
     */
    private fun density(context: Context?): Float = (context?.resources ?: Resources.getSystem()).displayMetrics.density
}
