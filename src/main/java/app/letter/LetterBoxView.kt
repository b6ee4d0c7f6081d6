/*
 * Letter box callbacks: page loads with reqType and hasMore, a loading toggle, a deletion result
 * carrying the deleted letterId, and a general showMessage with code and message.
 */
package app.letter

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.Letter

/**
 * 信箱列表；reqType 为请求类型（0 首次加载，1 下拉刷新，2 加载更多）
 */
interface LetterBoxView : MvpView {

    fun onLoadSuccess(code: Int, message: String?, reqType: Int, hasMore: Boolean, data: ArrayList<Letter>?)

    fun onLoadError(code: Int, message: String?, reqType: Int)

    fun setLoading(isLoading: Boolean)

    fun onDeleteSuccess(code: Int, message: String?, letterId: Long)

    fun showMessage(code: Int, message: String?)
}
