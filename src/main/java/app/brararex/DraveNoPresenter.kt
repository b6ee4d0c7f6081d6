/*
 * Backs the detail screen of one hole: it fetches the hole's detail and its comment pages, and it
 * runs the like, visibility, comment-delete and hole-delete actions through PostApi. The detail
 * and the first comment page arrive as separate requests into draveNo and comments, and
 * refreshView draws only once both are set, so they may finish in either order. Each action turns
 * the view's loading state on, and its callback class turns it off and shows the outcome. On
 * success, the callback also posts an EventBus event keyed by the hole id. Comment paging state,
 * including the in-flight handle, lives in paging.
 */
package app.brararex

import app.api.PostApi
import app.callback.ApiCallback
import app.mvp.BasePresenter
import app.request.RequestHandle
import app.util2.PagingHelper
import com.calrovik.islangpost.data.bean.Comment
import com.calrovik.islangpost.data.bean.DraveNo
import com.calrovik.islangpost.data.bean.wrapper.CommentListWrapper
import com.calrovik.islangpost.data.bean.wrapper.DraveNoDetailWrapper
import org.greenrobot.eventbus.EventBus
import app.event.CommentDeletedEvent
import app.event.HoleDeletedEvent
import app.event.LikeChangedEvent
import app.event.PublicityChangedEvent

class DraveNoPresenter : BasePresenter<DraveNoView>() {

    /**
     * Handle of the in-flight detail request. While it is non-null, loadDraveNoDetail refuses to
     * start another request. It is reset to null on both failure and success.
     */
    private var request: RequestHandle? = null
    var draveNo: DraveNo? = null
    var comments: ArrayList<Comment>? = null

    val paging = PagingHelper()

    /**
     * Draws nothing until both the detail and the first comment page are stored. It passes 0 as
     * the comment type, which matches the first-load type that stored comments.
     */
    private fun refreshView() {
        val draveNo = draveNo
        val comments = comments
        if (draveNo != null && comments != null) {
            view?.showDraveNo(draveNo)
            view?.showComments(0, paging.hasMore(), comments)
        }
    }

    /**
     * type 0 is the first load: its comments are stored and shown with the detail. Later
     * types go straight to the view.
     */
    fun loadComments(holeId: Long, type: Int, page: Int) {
        // Storing the handle in paging lets PagingHelper track this load. Pages hold 20 comments
        // each.
        paging.request = PostApi.getDravenoComments(
            lifecycleProvider, holeId, page, 20,
            object : ApiCallback<CommentListWrapper?>() {
                override fun onSuccess(code: Int, msg: String?, wrapper: CommentListWrapper?) {
                    // setData and finishLoad run before hasMore is read, so the flag reflects the
                    // page just received.
                    paging.setData(wrapper?.list, page)
                    paging.finishLoad()
                    if (type == 0) {
                        // A null list is stored as an empty list, so refreshView can still draw
                        // the detail when there are no comments.
                        comments = wrapper?.list ?: ArrayList()
                        refreshView()
                    } else {
                        view?.showComments(type, paging.hasMore(), wrapper?.list)
                    }
                }

                override fun onFailure(e: Throwable?, errorCode: Int, errorMsg: String) {
                    // The failing type is passed back so the view can tell a first-load failure
                    // from a later page failure.
                    view?.showCommentsError(errorCode, errorMsg, type)
                    paging.finishLoad()
                }
            }
        )
    }

    /**
     * Deletes the given comment; success posts CommentDeletedEvent.
     */
    fun deleteComment(holeId: Long, commentId: Long) {
        // CommentDeleteCallback clears loading on both success and failure.
        view?.setLoading(true)
        PostApi.deleteDravenoComment(
            lifecycleProvider, holeId, commentId,
            CommentDeleteCallback(holeId, commentId, this)
        )
    }

    /**
     * 点赞
     *
     * @param holeId 树洞 id
     */
    fun likeDraveNo(holeId: Long, likeStatus: Int) {
        // When no view is attached, no request is sent. setPublicity uses the same guard.
        if (view == null) {
            return
        }
        view?.setLoading(true)
        PostApi.setDravenoLike(
            lifecycleProvider, holeId, likeStatus,
            LikeCallback(holeId, likeStatus, this)
        )
    }

    /**
     * 树洞可见性
     *
     * @param holeId 树洞 id
     */
    fun setPublicity(holeId: Long, publicity: Int) {
        if (view == null) {
            return
        }
        view?.setLoading(true)
        PostApi.setDravenoPublicity(
            lifecycleProvider, holeId, publicity,
            PublicityCallback(holeId, publicity, this)
        )
    }

    /**
     * 删除树洞
     *
     * @param holeId 树洞 id
     */
    fun deleteDraveNo(holeId: Long) {
        view?.setLoading(true)
        PostApi.deleteDraveno(
            lifecycleProvider, holeId,
            DraveNoRemoveCallback(holeId, this)
        )
    }

    /**
     * Returns true only when a request was actually started. It returns false when no view is
     * attached, the detail is already loaded, or a detail request is still pending.
     */
    fun loadDraveNoDetail(holeId: Long): Boolean {
        if (view == null) return false

        if (draveNo != null) return false

        if (request != null) return false

        request = PostApi.getDravenoDetail(
            lifecycleProvider, holeId,
            object : ApiCallback<DraveNoDetailWrapper?>() {
                override fun onFailure(e: Throwable?, errorCode: Int, errorMsg: String) {
                    // Clearing the handle on failure lets a later call retry the load.
                    view?.showDetailError(errorCode, errorMsg)
                    request = null
                }

                override fun onSuccess(code: Int, msg: String?, data: DraveNoDetailWrapper?) {
                    draveNo = data?.draveno
                    refreshView()
                    // Cleared after drawing; once draveNo is set later calls stay no-ops. A null
                    // detail leaves draveNo null, so another load may run.
                    request = null
                }
            }
        )

        return true
    }

    ////////////////////////////////////////////
    // HTTP Callbacks
    ////////////////////////////////////////////

    private class CommentDeleteCallback(
        private val holeId: Long,
        private val commentId: Long,
        private val presenter: DraveNoPresenter
    ) : ApiCallback<Any?>() {

        override fun onFailure(e: Throwable?, errorCode: Int, errorMsg: String) {
            presenter.view?.showCommentDeleteError(errorCode, errorMsg)
            presenter.view?.setLoading(false)
        }

        override fun onSuccess(code: Int, msg: String?, data: Any?) {
            // The event is posted before the view is touched, so it goes out even when the view is
            // gone.
            EventBus.getDefault().post(CommentDeletedEvent(holeId, commentId))
            presenter.view?.showCommentDeleted(code, msg, commentId)
            presenter.view?.setLoading(false)
        }
    }

    private class LikeCallback(
        private val holeId: Long,
        private val like: Int,
        private val presenter: DraveNoPresenter
    ) : ApiCallback<Any?>() {

        override fun onFailure(e: Throwable?, errorCode: Int, errorMsg: String) {
            if (presenter.view == null) {
                return
            }
            presenter.view?.showLikeError(errorCode, errorMsg)
            presenter.view?.setLoading(false)
        }

        override fun onSuccess(code: Int, msg: String?, data: Any?) {
            // The posted event carries the requested likeStatus, not a value read back from the
            // server response.
            EventBus.getDefault().post(LikeChangedEvent(holeId, like))
            presenter.view?.showLikeSuccess(code, msg, holeId, like)
            presenter.view?.setLoading(false)
        }
    }

    private class PublicityCallback(
        private val holeId: Long,
        private val publicity: Int,
        private val presenter: DraveNoPresenter
    ) : ApiCallback<Any?>() {

        override fun onFailure(e: Throwable?, errorCode: Int, errorMsg: String) {
            if (presenter.view == null) {
                return
            }
            presenter.view?.showPublicityError(errorCode, errorMsg)
            presenter.view?.setLoading(false)
        }

        override fun onSuccess(code: Int, msg: String?, data: Any?) {
            // Reports the visibility change for the hole, carrying the new publicity value.
            EventBus.getDefault().post(PublicityChangedEvent(holeId, publicity))
            presenter.view?.showPublicityChanged(code, msg, holeId, publicity)
            presenter.view?.setLoading(false)
        }
    }

    private class DraveNoRemoveCallback(
        private val holeId: Long,
        private val presenter: DraveNoPresenter
    ) : ApiCallback<Any?>() {

        override fun onFailure(e: Throwable?, errorCode: Int, errorMsg: String) {
            presenter.view?.showDeleteError(errorCode, errorMsg)
            presenter.view?.setLoading(false)
        }

        override fun onSuccess(code: Int, msg: String?, data: Any?) {
            // The event carries only the hole id, and the success message shows after it is
            // posted.
            EventBus.getDefault().post(HoleDeletedEvent(holeId))
            presenter.view?.showDeleteSuccess(code, msg, holeId)
            presenter.view?.setLoading(false)
        }
    }
}
