/*
 * Uploads local images through CommonApi and maps each returned URL back to the local path it came
 * from. uploading is set before the request and cleared in both callbacks, so a new upload becomes
 * possible once either callback runs. The callback gets a new map on success or null on failure.
 */
package upload

import app.api.CommonApi
import callback.ApiCallback
import com.calrovik.islangpost.data.bean.Image
import com.calrovik.islangpost.data.bean.wrapper.UploadWrapper
import com.trello.rxlifecycle3.LifecycleProvider
import java.io.File

/**
 * 上传本地图片，按路径回调上传后的图片（path 为网址）
 */
class ImageUploader(private val lifecycle: LifecycleProvider<Any?>, private val callback: UploadCallback) {

    interface UploadCallback {
        /** 失败时为 null */
        fun onUploadFinished(uploadedImages: LinkedHashMap<String, Image>?)
    }

    private var uploading = false

    /**
     * images 以本地路径为键；上传中时不再上传，返回 false
     */
    fun upload(images: LinkedHashMap<String, Image>): Boolean {
        if (uploading) return false
        uploading = true
        // CommonApi 跳过不存在的文件，网址按剩下的文件依次对应
        val keys = images.keys.filter { File(it).exists() }
        CommonApi.uploadImages(lifecycle, ArrayList(keys.map { File(it) }), object : ApiCallback<UploadWrapper?>() {
            override fun onSuccess(code: Int, msg: String?, data: UploadWrapper?) {
                // Cleared before the callback runs, so the callback itself can start another
                // upload.
                uploading = false
                val result = LinkedHashMap<String, Image>()
                val paths = data?.paths ?: ArrayList()
                // Pairs URLs with keys by index. For example, with keys a and b and one returned
                // path, only a appears in the result. Each Image keeps its original w and h and
                // takes the URL as both of its first two arguments.
                keys.forEachIndexed { i, key ->
                    val url = paths.getOrNull(i)
                    val image = images[key]
                    if (url != null && image != null) result[key] = Image(url, url, image.w, image.h)
                }
                callback.onUploadFinished(result)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                uploading = false
                callback.onUploadFinished(null)
            }
        })
        return true
    }
}
