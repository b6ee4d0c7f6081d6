/*
 * Glide request options for avatars: a factory that sets a placeholder, plus a circle-crop style.
 */
package image

import androidx.annotation.DrawableRes
import com.bumptech.glide.request.RequestOptions

/**
 * 头像用的 Glide 配置：占位图加圆形裁剪
 */
class DisplayImageOptions : RequestOptions() {

    /** 头像样式：圆形裁剪 */
    fun applyStyle(): DisplayImageOptions = circleCrop() as DisplayImageOptions

    /**
     * Overridden only to narrow the return type, so chained calls keep DisplayImageOptions.
     */
    override fun dontAnimate(): DisplayImageOptions = super.dontAnimate() as DisplayImageOptions

    companion object {
        /**
         * Starts a new option set with the given drawable as placeholder.
         */
        fun placeholderOf(@DrawableRes resId: Int): DisplayImageOptions =
            DisplayImageOptions().placeholder(resId) as DisplayImageOptions
    }
}
