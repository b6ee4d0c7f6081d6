/*
 * The default methods pass their arguments through unchanged, so the page receives the code,
 * message, type, hasMore and list exactly as the presenter gave them.
 */
package app.recruit

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.Recruit

/**
 * 招募/活动列表的 View：RecruitActivity 实现 onLoadSuccess / onLoadFailed，
 * RecruitPresenter 回调 showRecruits / showRecruitError，两者相连。
 */
interface RecruitView : MvpView {

    /**
     * The list may be null; hasMore tells the page whether further pages exist.
     */
    fun onLoadSuccess(code: Int, message: String?, refreshType: Int, hasMore: Boolean, list: ArrayList<Recruit>?)

    fun onLoadFailed(code: Int, message: String?, refreshType: Int)

    fun showRecruits(code: Int, msg: String?, type: Int, hasMore: Boolean, list: ArrayList<Recruit>?) =
        onLoadSuccess(code, msg, type, hasMore, list)

    fun showRecruitError(code: Int, msg: String?, type: Int) = onLoadFailed(code, msg, type)
}
