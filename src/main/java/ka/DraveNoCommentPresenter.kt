/*
 * Posts a comment on a tree hole and reports the result to the view. Loading is shown for the
 * length of the request.
 */
package ka

import app.api.PostApi
import app.mvp.BasePresenter
import callback.ApiCallback
import event.CommentAddedEvent
import org.greenrobot.eventbus.EventBus

class DraveNoCommentPresenter : BasePresenter<DraveNoCommentView>() {

    /**
     * 发表评论；成功后发出 CommentAddedEvent，详情页和各列表据此刷新评论
     */
    fun createComment(holeId: Long, content: String, anonymity: Int) {
        view?.showLoading(true)
        PostApi.createDravenoComment(lifecycleProvider, holeId, content, anonymity, object : ApiCallback<Any?>() {
            override fun onSuccess(code: Int, msg: String?, data: Any?) {
                // The event is posted before the view is told, and it is posted even if the view
                // has already detached.
                EventBus.getDefault().post(CommentAddedEvent(holeId))
                view?.showLoading(false)
                view?.onSuccess(code, msg)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                // Loading is hidden on both the success path and the failure path.
                view?.showLoading(false)
                view?.onError(code, msg)
            }
        })
    }
}
