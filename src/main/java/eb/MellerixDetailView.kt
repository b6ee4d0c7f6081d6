/*
 * Callbacks for the interest-label load; the list holds one row per category.
 */
package eb

import app.mvp.MvpView

/**
 * 笔友详情页（旧版）的视图回调。
 */
interface MellerixDetailView : MvpView {

    fun showLoading()

    fun onFailure(code: Int, msg: String?)

    fun showInterests(code: Int, msg: String?, list: ArrayList<ArrayList<String>>?)
}
