/*
 * Loads a url into an ImageView through Glide, bound to the given context.
 */
package app.util2

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * 用 Glide 加载网络图片（走 Glide 的内存与磁盘缓存）
 */
object GlideCacheUtil {

    fun loadImage(context: Context, url: String?, iv: ImageView?, options: RequestOptions? = null) {
        // A null target is ignored, and null options mean Glide's defaults.
        if (iv == null) return
        Glide.with(context)
            .load(url)
            .apply(options ?: RequestOptions())
            .into(iv)
    }
}
