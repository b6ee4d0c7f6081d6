/*
 * Only onLoadSuccess and onLoadFailed need implementing; overriding either default forwarder stops
 * presenter results from reaching them.
 */
package app.integral

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.Integral

/**
 * 积分明细的 View：IntegralActivity 实现 onLoadSuccess / onLoadFailed，
 * IntegralPresenter 回调 onIntegralsLoaded / onLoadError，两者相连。
 */
interface IntegralView : MvpView {

    fun onLoadSuccess(code: Int, msg: String?, type: Int, hasMore: Boolean, list: ArrayList<Integral>?)

    fun onLoadFailed(code: Int, msg: String?, type: Int)

    /**
     * Arguments, including a null list, pass through unchanged.
     */
    fun onIntegralsLoaded(code: Int, msg: String?, type: Int, hasMore: Boolean, list: ArrayList<Integral>?) =
        onLoadSuccess(code, msg, type, hasMore, list)

    fun onLoadError(code: Int, msg: String?, type: Int) = onLoadFailed(code, msg, type)
}
