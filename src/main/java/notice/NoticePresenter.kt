/*
 * Drives the notice list for a NoticeView. Pages of 20 are fetched through a shared PagingHelper,
 * and single notices can be marked read or deleted, or all of them cleared. After a mark-read or a
 * delete, the server's remaining unread count is posted on the default EventBus as a PostView
 * event; clearing posts zero. Each callback hides any dialog its request opened before notifying
 * the view.
 */
package notice

import app.api.PostApi
import app.mvp.BasePresenter
import app.util2.PagingHelper
import callback.ApiCallback
import com.calrovik.islangpost.data.bean.wrapper.NoticeListWrapper
import com.calrovik.islangpost.data.bean.wrapper.NoticeNumWrapper
import event.PostView
import org.greenrobot.eventbus.EventBus

/**
 * 消息：分页加载（每页 20 条）、标为已读、删除、清空。已读和删除后广播剩余的未读数。
 */
class NoticePresenter : BasePresenter<NoticeView>() {

    /**
     * Tracks the page data and the load in flight. It is public, so callers can inspect it.
     */
    val paging = PagingHelper()

    fun loadPage(type: Int, page: Int) {
        paging.load(PostApi.getNotices(lifecycleProvider, page, 20, object : ApiCallback<NoticeListWrapper?>() {
            override fun onSuccess(code: Int, msg: String?, data: NoticeListWrapper?) {
                // The page is recorded and the load finished before hasMore is read, so hasMore is
                // read only after this page has been recorded.
                paging.update(data?.list, page)
                paging.finishLoad()
                view?.onNoticesLoaded(code, msg, type, paging.hasMore(), data?.list)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                // A failure only ends the load; pages recorded earlier stay as they were.
                paging.finishLoad()
                view?.onLoadError(code, msg, type)
            }
        }))
    }

    fun markRead(id: Long) {
        PostApi.markNoticeRead(lifecycleProvider, id, object : ApiCallback<NoticeNumWrapper?>() {
            override fun onSuccess(code: Int, msg: String?, data: NoticeNumWrapper?) {
                // No event is posted when the response carries no count, but the view is still
                // told that the notice was updated.
                data?.let { EventBus.getDefault().post(PostView(it.noticeNum)) }
                view?.onNoticeUpdated(code, msg, id)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                view?.onUpdateError(code, msg)
            }
        })
    }

    fun deleteNotice(id: Long) {
        view?.showLoadingDialog(true)
        PostApi.deleteNotice(lifecycleProvider, id, object : ApiCallback<NoticeNumWrapper?>() {
            override fun onSuccess(code: Int, msg: String?, data: NoticeNumWrapper?) {
                view?.showLoadingDialog(false)
                data?.let { EventBus.getDefault().post(PostView(it.noticeNum)) }
                view?.onNoticeDeleted(code, msg, id)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                view?.showLoadingDialog(false)
                view?.onDeleteError(code, msg)
            }
        })
    }

    fun clearAll() {
        view?.showLoadingDialog(true)
        PostApi.cleanNotices(lifecycleProvider, object : ApiCallback<Any?>() {
            override fun onSuccess(code: Int, msg: String?, data: Any?) {
                view?.showLoadingDialog(false)
                // Clearing returns no count, so zero unread is broadcast directly.
                EventBus.getDefault().post(PostView(0))
                view?.onNoticesCleared(code, msg)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                view?.showLoadingDialog(false)
                view?.showToast(code, msg)
            }
        })
    }
}
