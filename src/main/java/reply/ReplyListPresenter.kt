/*
 * Fetches pages of replies, 20 per request, and passes them to ReplyListView. Each success updates
 * the PagingHelper before hasMore is read. The type argument is never sent to the API and only
 * comes back in the view callbacks.
 */
package reply

import com.calrovik.islangpost.data.bean.wrapper.ReplyWrapper

import app.api.ApiClient
import callback.ApiCallback
import app.mvp.BasePresenter
import app.util2.PagingHelper

class ReplyListPresenter : BasePresenter<ReplyListView>() {

    val replyList = PagingHelper()

    fun loadReplies(type: Int, page: Int) {
        replyList.load(ApiClient.getReplies(lifecycleProvider, page, 20, object : ApiCallback<ReplyWrapper>() {

            override fun onSuccess(code: Int, msg: String?, t: ReplyWrapper?) {
                replyList.update(t?.list, page)
                replyList.complete()
                view?.showReplies(code, msg, type, replyList.hasMore(), t?.list)
            }

            override fun onFailure(throwable: Throwable?, code: Int, errorMsg: String) {
                // On failure the view is notified before complete() runs, which is the reverse of
                // the success order.
                view?.showError(code, errorMsg, type)
                replyList.complete()
            }
        }))
    }


}
