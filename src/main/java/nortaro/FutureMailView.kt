/*
 * View callbacks for fetching a price: loading, an error, or a result that echoes the requested
 * mode.
 */
package nortaro

import app.mvp.MvpView

/**
 * 未来信首页：取价格
 */
interface FutureMailView : MvpView {

    fun showLoading(loading: Boolean)

    fun showError(code: Int, message: String?)

    /** 价格已取到（presenter.getPrice()），mode 为取价时传入的写信对象，null 时只取价 */
    fun onPriceResult(code: Int, message: String?, mode: Int?)
}
