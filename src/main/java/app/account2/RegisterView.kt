/*
 * Contract for the registration screen. The presenter-facing methods have default bodies that
 * forward to the page's methods, so an implementer supplies only showLoading and the four result
 * handlers.
 */
package app.account2

import app.mvp.MvpView

/**
 * 注册页的 View：RegisterPresenter 回调 setLoading / onSendCode* / onRegister{Result,Failed}，
 * 页面实现的是 showLoading / onSendCaptcha* / onRegister{Success,Error}，两者相连。
 */
interface RegisterView : MvpView {

    fun showLoading(isShow: Boolean)

    fun onSendCaptchaSuccess(code: Int, errorMsg: String, phone: String)

    fun onSendCaptchaError(code: Int, errorMsg: String)

    fun onRegisterSuccess(code: Int, errorMsg: String)

    fun onRegisterError(code: Int, errorMsg: String)

    /**
     * If an implementer overrides one of these defaults, that presenter callback no longer reaches
     * the matching page method.
     */
    fun setLoading(isShow: Boolean) = showLoading(isShow)

    fun onSendCodeResult(code: Int, errorMsg: String, phone: String) = onSendCaptchaSuccess(code, errorMsg, phone)

    fun onSendCodeFailed(code: Int, errorMsg: String) = onSendCaptchaError(code, errorMsg)

    fun onRegisterResult(code: Int, errorMsg: String) = onRegisterSuccess(code, errorMsg)

    fun onRegisterFailed(code: Int, errorMsg: String) = onRegisterError(code, errorMsg)
}
