/*
 * Callbacks for the notice page: a dialog for delete and clear, a loading state, list results
 * tagged with loadType, and per-id outcomes so the page can update or remove a single row.
 */
package notice

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.Notice

/**
 * 消息列表。loadType：0 首次加载，1 下拉刷新，2 加载更多。
 */
interface NoticeView : MvpView {

    fun showToast(code: Int, msg: String?)

    fun showLoadingDialog(show: Boolean)

    fun showLoadingState()

    fun onNoticesLoaded(code: Int, msg: String?, loadType: Int, hasMore: Boolean, list: ArrayList<Notice>?)

    fun onLoadError(code: Int, msg: String?, loadType: Int)

    fun onNoticesCleared(code: Int, msg: String?)

    fun onNoticeUpdated(code: Int, msg: String?, id: Long)

    fun onUpdateError(code: Int, msg: String?)

    fun onDeleteError(code: Int, msg: String?)

    fun onNoticeDeleted(code: Int, msg: String?, id: Long)
}
