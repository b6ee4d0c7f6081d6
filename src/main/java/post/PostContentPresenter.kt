/*
 * Submits one new post through PostApi.createDraveno and reports the outcome to PostView. On
 * success it also posts a DynamicRefreshEvent on the default EventBus, so subscribers elsewhere
 * can reload their content.
 */
package post

import app.api.PostApi
import app.mvp.BasePresenter
import event.DynamicRefreshEvent
import org.greenrobot.eventbus.EventBus
import request.RequestHandle
import callback.ApiCallback

class PostContentPresenter : BasePresenter<PostView>() {
    /**
     * Handle of the in-flight submission, cleared by either callback.
     */
    private var request: RequestHandle? = null

    fun submitContent(
        content: String, publicity: Int, anonymity: Int, acceptReply: Int, deliver: Int, topicId: Long
    ): Boolean {
        // Returns false without sending when no view is attached; otherwise it returns true at
        // once, and the outcome comes later through onSuccess or onError.
        if (view == null)
            return false

        view?.setLoading(true)

        request = PostApi.createDraveno(lifecycleProvider,
            content, publicity, anonymity, acceptReply, deliver, topicId, object : ApiCallback<Any?>() {

                override fun onSuccess(code: Int, msg: String?, d: Any?) {
                    EventBus.getDefault().post(DynamicRefreshEvent())

                    view?.setLoading(false)
                    view?.onSuccess(code, msg)
                    request = null
                }

                override fun onError(e: Throwable?, code: Int, errorMsg: String) {
                    view?.setLoading(false)

                    view?.onError(code, errorMsg)
                    request = null
                }

            })

        return true
    }
}
