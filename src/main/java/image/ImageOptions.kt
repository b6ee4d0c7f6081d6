/*
 * Supplies a new default Glide RequestOptions on each build call.
 */
package image

import com.bumptech.glide.request.RequestOptions

/**
 * Glide 的默认加载配置
 */
class ImageOptions {

    fun build(): RequestOptions = RequestOptions()
}
