/*
 * Callbacks for the list of DraveNo items the user liked or commented on: page loads report
 * loadKind and isEof, and like results report the item id and new like value.
 */
package app.draveno.list

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.DraveNo

/**
 * 我赞过、评论过的树洞列表
 */
interface DraveNoListView : MvpView {

    fun setLoading(show: Boolean)

    /** isEof 为 true 表示没有下一页 */
    fun onLoadSuccess(code: Int, msg: String?, loadKind: Int, isEof: Boolean, list: ArrayList<DraveNo>?)

    fun onLoadError(code: Int, msg: String?, loadKind: Int)

    fun onLikeSuccess(code: Int, msg: String?, id: Long, like: Int)

    fun onLikeError(code: Int, msg: String?)
}
