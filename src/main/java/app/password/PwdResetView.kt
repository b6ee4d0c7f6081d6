/*
 * The defaults pass their arguments through unchanged. On success, the new password travels as pwd
 * alongside the server message.
 */
package app.password

import app.mvp.MvpView

/**
 * 重置密码页的 View：ResetPasswordPresenter 回调 onResetSuccess / showError，
 * 页面实现的是 onResetPasswordSuccess / onResetPasswordError，两者相连。
 */
interface PwdResetView : MvpView {

    fun showLoading(isShow: Boolean)

    fun onResetPasswordSuccess(code: Int, errorMsg: String, pwd: String)

    fun onResetPasswordError(code: Int, errorMsg: String)

    fun onResetSuccess(code: Int, msg: String, pwd: String) = onResetPasswordSuccess(code, msg, pwd)

    fun showError(code: Int, errorMsg: String) = onResetPasswordError(code, errorMsg)
}
