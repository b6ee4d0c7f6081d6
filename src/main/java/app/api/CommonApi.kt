/*
 * Sends the app's general requests through ApiClient.post: FAQ and reply pages, feedback, update
 * checks, reports, app-open and share events, lookup lists and image uploads. Each method builds a
 * Request.RequestBuilder on the given lifecycle provider and endpoint path, or a
 * MultipartRequest.MultipartRequestBuilder for uploads. It adds its parameters and returns the
 * RequestHandle only where its signature declares one. Nothing is kept between calls.
 */
package app.api

import com.calrovik.islangpost.data.bean.wrapper.FaqListWrapper
import com.calrovik.islangpost.data.bean.wrapper.LabelWrapper
import com.calrovik.islangpost.data.bean.wrapper.LookForListWrapper
import com.calrovik.islangpost.data.bean.wrapper.PortraitListWrapper
import com.calrovik.islangpost.data.bean.wrapper.ReplyWrapper
import com.calrovik.islangpost.data.bean.wrapper.UploadWrapper
import com.calrovik.islangpost.io.request.MultipartRequest
import com.calrovik.islangpost.io.request.Request
import com.trello.rxlifecycle3.LifecycleProvider
import net.RequestHandle
import callback.ResponseCallback
import java.io.File

object CommonApi {

    /**
     *
     * @param pageIndex 页数
     * @param pageSize 每一页的数目
     */
    fun fetchFaqs(
        lifecycle: LifecycleProvider<Any?>?, pageIndex: Int, pageSize: Int,
        response: ResponseCallback<FaqListWrapper?>
    ): RequestHandle? {
        // pageIndex and pageSize are forwarded unchecked, so zero or negative values reach the
        // request as they are. fetchReplies does the same.
        val builder = Request.RequestBuilder(lifecycle, "v1/common/faqs")
        builder.addParam("pageIndex", pageIndex)
        builder.addParam("pageSize", pageSize)
        // Returning the handle from ApiClient.post lets the caller keep the request. The declared
        // type allows null.
        return com.calrovik.islangpost.io.client.ApiClient.post(
            builder.build(),
            response
        )
    }

    /**
     *
     * @param content 意见内容
     */
    fun sendFeedback(
        lifecycle: LifecycleProvider<Any?>?,
        type: Int,
        content: String,
        response: ResponseCallback<Any?>
    ): RequestHandle? {
        val builder = Request.RequestBuilder(lifecycle, "v1/common/feedback")
        // type goes out as a raw Int, and its allowed values are not checked here.
        builder.addParam("type", type)
        builder.addParam("content", content)
        return com.calrovik.islangpost.io.client.ApiClient.post(
            builder.build(),
            response
        )
    }

    /**
     *
     * @param versionNo 当前的版本号
     */
    fun checkUpdate(
        provider: LifecycleProvider<Any?>, versionNo: Int, channel: Int,
        response: ResponseCallback<*>?
    ): RequestHandle {
        // Unlike the other returning methods here, this one declares a non-null RequestHandle.
        val builder = Request.RequestBuilder(provider, "v1/common/updateVersion")
        builder.addParam("versionNo", versionNo)
        builder.addParam("channel", channel)
        return com.calrovik.islangpost.io.client.ApiClient.post(
            builder.build(),
            response
        )
    }

    fun fetchLookFors(lifecycle: LifecycleProvider<Any?>?, response: ResponseCallback<LookForListWrapper?>) {
        // With no parameters and no returned handle, the list reaches the caller only through the
        // callback. fetchPortraits and fetchTalkOuts work the same way.
        val builder = Request.RequestBuilder(lifecycle, "v1/common/lookFors")
        com.calrovik.islangpost.io.client.ApiClient.post(builder.build(), response)
    }

    /**
     *
     * @param pageIndex  页数
     * @param pageSize 每一页的数目
     */
    fun fetchReplies(
        lifecycle: LifecycleProvider<Any?>?,
        pageIndex: Int,
        pageSize: Int,
        response: ResponseCallback<ReplyWrapper>
    ): RequestHandle? {
        val builder = Request.RequestBuilder(lifecycle, "v1/common/replyList")
        builder.addParam("pageIndex", pageIndex) // 请求的页数
        builder.addParam("pageSize", pageSize) // 请求的条数
        return com.calrovik.islangpost.io.client.ApiClient.post(
            builder.build(),
            response
        )
    }

    fun fetchPortraits(
        lifecycle: LifecycleProvider<Any?>?,
        response: ResponseCallback<PortraitListWrapper?>
    ) {
        val builder = Request.RequestBuilder(lifecycle, "v1/common/portraits")
        com.calrovik.islangpost.io.client.ApiClient.post(builder.build(), response)
    }

    /**
     *
     * @param commentId 评论id
     * @param reportDesc 描述说明
     */
    fun report(
        lifecycle: LifecycleProvider<Any?>?, type: Int, id: Long, commentId: Long, reportType: String,
        reportDesc: String?, response: ResponseCallback<Any?>
    ): RequestHandle? {
        val builder = Request.RequestBuilder(lifecycle, "v1/common/report")
        // All five parameters are always added, so commentId is sent whatever type is, and the
        // caller must pass some Long for it.
        builder.addParam("type", type)
        builder.addParam("id", id)
        builder.addParam("commentId", commentId)
        builder.addParam("reportType", reportType)
        // A null reportDesc is replaced by an empty string, so this parameter is never null.
        builder.addParam("reportDesc", reportDesc ?: "")
        return com.calrovik.islangpost.io.client.ApiClient.post(
            builder.build(),
            response
        )
    }

    /**
     * 上报一次打开应用
     */
    fun reportOpen(lifecycle: LifecycleProvider<Any?>?, response: ResponseCallback<Any?>): RequestHandle? {
        val builder = Request.RequestBuilder(lifecycle, "v1/common/appOpen")
        // No parameters are added, so only the endpoint path tells this request apart from share.
        return com.calrovik.islangpost.io.client.ApiClient.post(builder.build(), response)
    }

    fun share(lifecycle: LifecycleProvider<Any?>?, response: ResponseCallback<Any?>): RequestHandle? {
        val builder = Request.RequestBuilder(lifecycle, "v1/common/share")
        return com.calrovik.islangpost.io.client.ApiClient.post(builder.build(), response)
    }

    fun fetchTalkOuts(
        lifecycle: LifecycleProvider<Any?>?,
        response: ResponseCallback<LabelWrapper?>
    ) {
        // This is the only v2 path in this object; the others use v1.
        val builder = Request.RequestBuilder(lifecycle, "v2/common/talkOuts")
        com.calrovik.islangpost.io.client.ApiClient.post(builder.build(), response)
    }

    fun uploadImage(
        provider: LifecycleProvider<Any?>,
        file: File,
        response: ResponseCallback<UploadWrapper?>
    ) {
        val files = ArrayList<File>()
        // Wrapping the single file in a one-element list gives it the same existence check and
        // multipart path as uploadImages.
        files.add(file)
        uploadImages(provider, files, response)
    }

    fun uploadImages(
        provider: LifecycleProvider<Any?>,
        files: ArrayList<File>,
        response: ResponseCallback<UploadWrapper?>
    ) {
        val builder = MultipartRequest.MultipartRequestBuilder(provider, "v1/common/uploadImg")
        for (file in files) {
            // Missing files are skipped silently. If none exist, the request is still built and
            // posted: a list of two missing files gives an upload with zero file parts.
            if (file.exists()) {
                builder.addOctetFile(file)
            }
        }
        // The returned handle is dropped, so neither upload method gives the caller a way to keep
        // the request.
        com.calrovik.islangpost.io.client.ApiClient.post(builder.build(), response)
    }
}
