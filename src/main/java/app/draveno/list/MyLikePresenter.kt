/*
 * Loads the liked-or-commented post list page by page through a PagingHelper and reports each
 * result to the attached DraveNoListView. It also sends like changes to the server. Every callback
 * tolerates a missing view, because the view may be gone when the reply arrives.
 */
package app.draveno.list

import app.api.PostApi
import app.callback.ApiCallback
import app.mvp.BasePresenter
import app.util2.PagingHelper
import com.calrovik.islangpost.data.bean.wrapper.DraveNoListWrapper
import com.calrovik.islangpost.event.LikeChangedEvent
import org.greenrobot.eventbus.EventBus

/**
 * 我喜欢页面。显示喜欢或评论的树洞列表。
 */
class MyLikePresenter : BasePresenter<DraveNoListView>() {
    
    val paging = PagingHelper()

    /**
     * 加载某个页面的树洞
     */
    fun loadPage(type: Int, page: Int) {
        // type is not sent to the server; it is only passed back to the view so it can tell which
        // load finished. The page size is fixed at 20.
        paging.request(PostApi.getLikeOrCommentTreeholes(lifecycleProvider, page, 20,
                object : ApiCallback<DraveNoListWrapper>() {
            override fun onSuccess(code: Int, message: String?, result: DraveNoListWrapper?) {
                // Data is stored and the pager finished before notifying the view, so isEnd
                // read there already includes this page.
                paging.updateData(result?.list, page)
                paging.finish()
                view?.onLoadSuccess(code, message, type, paging.isEnd(), result?.list)
            }
            
            override fun onFailure(error: Throwable?, code: Int, message: String) {
                // On failure, the view is told before the pager is finished, which is the reverse
                // of the success order.
                view?.onLoadError(code, message, type)
                paging.finish()
            }
        }))
    }

    /**
     * 点赞
     */
    fun likeHole(id: Long, like: Int) {
        if (null == view) {
            return
        }
        view?.setLoading(true)
        // The callback holds the presenter rather than the view, so it reads whichever view is
        // attached when the reply comes.
        PostApi.setDravenoLike(lifecycleProvider, id, like, LikeCallback(id, like, this))
    }


    class LikeCallback(private val holeId: Long, private val like: Int, private val presenter: MyLikePresenter) : ApiCallback<Any?>() {
        override fun onSuccess(code: Int, message: String?, result: Any?) {
            // The event is posted whether or not a view is attached.
            EventBus.getDefault().post(LikeChangedEvent(holeId, like))
            presenter.view?.onLikeSuccess(code, message, holeId, like)
            presenter.view?.setLoading(false)
        }

        override fun onFailure(error: Throwable?, code: Int, message: String) {
            if (presenter.view == null) {
                return
            }
            presenter.view?.onLikeError(code, message)
            presenter.view?.setLoading(false)
        }
    }
}
