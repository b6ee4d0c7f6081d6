/*
 * Two callbacks for a correspondence page: either a page of letters with its request type and
 * hasMore flag, or an error.
 */
package app.letterlist

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.Letter

/**
 * 与一位笔友的往来信件列表；type 为请求类型（0 首次加载，1 下拉刷新，2 加载更多）
 */
interface CorrespondenceView : MvpView {

    fun showLetters(code: Int, msg: String?, type: Int, hasMore: Boolean, list: ArrayList<Letter>?)

    fun showError(code: Int, msg: String?, type: Int)
}
