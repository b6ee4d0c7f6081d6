/*
 * Callbacks for the phone verification requests: a shared loading toggle plus one success and one
 * error callback per request. Messages are non-null throughout.
 */
package phoneverify

import app.mvp.MvpView

/**
 * 手机号验证页（忘记/重置密码、注销账号、微信绑定手机）。
 */
interface PhoneVerifyView : MvpView {

    fun showLoading(isShow: Boolean)

    /** 验证码已发送到 phone */
    fun onCaptchaSent(code: Int, msg: String, phone: String)

    fun onCaptchaError(code: Int, msg: String)

    /** 验证码校验通过，得到凭证 */
    fun onVerifySuccess(code: Int, msg: String, phone: String, captchaCertificate: String)

    fun onVerifyError(code: Int, errorMsg: String)

    /** 微信账号绑定手机成功，得到授权码 */
    fun onBindSuccess(code: Int, msg: String, authCode: String)

    fun onPhoneError(code: Int, errorMsg: String)
}
