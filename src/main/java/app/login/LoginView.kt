/*
 * Login screen contract. The page implements the success, failure, phone-required and loading
 * methods, and two defaults forward the presenter's names to them, passing type and unionid
 * through unchanged.
 */
package app.login

import app.mvp.MvpView

/**
 * 登录流程的 View：LoginPresenter 回调 onLoginError / onNeedBind，
 * 页面实现的是 onLoginFailed / onWechatPhoneRequired，两者相连。
 */
interface LoginView : MvpView {

    fun onLoginSuccess(code: Int, msg: String?)

    fun onLoginFailed(type: Int, code: Int, msg: String?)

    fun onWechatPhoneRequired(unionid: String)

    fun setLoading(isLoading: Boolean)

    fun onLoginError(type: Int, code: Int, msg: String?) = onLoginFailed(type, code, msg)

    fun onNeedBind(unionid: String) = onWechatPhoneRequired(unionid)
}
