/*
 * Paged reply list callbacks; type comes back unchanged, and hasMore says whether another page can
 * be asked for.
 */
package reply

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.Reply

/**
 * 我的反馈列表。type：0 首次加载，1 下拉刷新，2 加载更多。
 */
interface ReplyListView : MvpView {

    fun showReplies(code: Int, msg: String?, type: Int, hasMore: Boolean, list: ArrayList<Reply>?)

    fun showError(code: Int, msg: String?, type: Int)
}
