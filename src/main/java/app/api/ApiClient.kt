/*
 * A single object whose methods each pass their arguments unchanged to one CommonApi call and
 * return that call's RequestHandle. Nothing is checked or transformed here, so argument rules such
 * as page numbering come from CommonApi.
 */
package app.api

import callback.ResponseCallback
import com.calrovik.islangpost.data.bean.wrapper.FaqListWrapper
import com.calrovik.islangpost.data.bean.wrapper.ReplyWrapper
import com.trello.rxlifecycle3.LifecycleProvider
import net.RequestHandle

/**
 * presenter 使用的通用接口入口，转到 CommonApi。
 */
object ApiClient {

    fun getFaqs(lifecycle: LifecycleProvider<Any?>?, pageIndex: Int, pageSize: Int,
                response: ResponseCallback<FaqListWrapper?>): RequestHandle? =
        CommonApi.fetchFaqs(lifecycle, pageIndex, pageSize, response)

    fun getReplies(lifecycle: LifecycleProvider<Any?>?, pageIndex: Int, pageSize: Int,
                   response: ResponseCallback<ReplyWrapper>): RequestHandle? =
        CommonApi.fetchReplies(lifecycle, pageIndex, pageSize, response)

    /**
     * Goes to CommonApi.sendFeedback, with type and content passed as given.
     */
    fun submitReply(lifecycle: LifecycleProvider<Any?>?, type: Int, content: String,
                    response: ResponseCallback<Any?>): RequestHandle? =
        CommonApi.sendFeedback(lifecycle, type, content, response)

    fun report(lifecycle: LifecycleProvider<Any?>?, type: Int, id: Long, commentId: Long, reportType: String,
               reportDesc: String?, response: ResponseCallback<Any?>): RequestHandle? =
        CommonApi.report(lifecycle, type, id, commentId, reportType, reportDesc, response)

    /**
     * getUpdateVersion and checkVersion make the identical CommonApi.checkUpdate call. Unlike the
     * other methods, they require a non-null provider and return a non-null handle, while their
     * callback may be null.
     */
    fun getUpdateVersion(provider: LifecycleProvider<Any?>, versionNo: Int, channel: Int,
                         response: ResponseCallback<*>?): RequestHandle =
        CommonApi.checkUpdate(provider, versionNo, channel, response)

    fun checkVersion(provider: LifecycleProvider<Any?>, versionNo: Int, channel: Int,
                     response: ResponseCallback<*>?): RequestHandle =
        CommonApi.checkUpdate(provider, versionNo, channel, response)

    fun reportOpen(lifecycle: LifecycleProvider<Any?>?, response: ResponseCallback<Any?>): RequestHandle? =
        CommonApi.reportOpen(lifecycle, response)
}
