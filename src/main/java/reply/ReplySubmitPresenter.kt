/*
 * Submits a reply with its type and content. FeedbackView shows a loading state from the start of
 * the call until either callback ends it.
 */
package reply

import app.mvp.BasePresenter
import app.api.ApiClient
import callback.ApiCallback

class ReplySubmitPresenter : BasePresenter<FeedbackView>() {

    fun submitReply(type: Int,content:String) {
        view?.showLoading(true)
        ApiClient.submitReply(lifecycleProvider, type,content,object : ApiCallback<Any>() {
            // Both callbacks switch loading off before reporting, so no outcome leaves the
            // indicator running.
            override fun onFailure(throwable: Throwable, code: Int, errorMsg: String) {
                view?.showLoading(false)
                view?.showError(code, errorMsg)
            }

            override fun onSuccess(code: Int, msg: String, o: Any?) {
                view?.showLoading(false)
                view?.showSuccess(code,msg)
            }
        })
    }
}
