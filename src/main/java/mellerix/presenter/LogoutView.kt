/*
 * Callbacks for a logout request: loading on and off, then either a result or an error.
 */
package mellerix.presenter

import app.mvp.MvpView

/**
 * 一次提交的结果：showResult 成功，showError 失败。
 */
interface LogoutView : MvpView {

    fun showLoading(show: Boolean)

    fun showResult(code: Int, msg: String?)

    fun showError(code: Int, msg: String?)
}
