/*
 * Runs three phone requests for a PhoneVerifyView: sending a captcha, checking it, and binding a
 * phone to an open account by unionId. Each request shows loading first. Both callbacks hide
 * loading before reporting, so the view always gets loading off before any result or error.
 */
package phoneverify

import app.api.AccountApi
import app.mvp.BasePresenter
import callback.ApiCallback
import com.calrovik.islangpost.data.bean.Auth
import com.calrovik.islangpost.data.bean.CaptchaCert

/**
 * 发送验证码、校验验证码、微信账号绑定手机。
 */
class PhoneVerifyPresenter : BasePresenter<PhoneVerifyView>() {

    fun sendCaptcha(phone: String) {
        view?.showLoading(true)
        AccountApi.sendCaptcha(lifecycleProvider, phone, object : ApiCallback<Any?>() {
            override fun onSuccess(code: Int, msg: String, data: Any?) {
                view?.showLoading(false)
                view?.onCaptchaSent(code, msg, phone)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String) {
                view?.showLoading(false)
                view?.onCaptchaError(code, msg)
            }
        })
    }

    fun verifyPhone(phone: String, captcha: String) {
        view?.showLoading(true)
        AccountApi.checkCaptcha(lifecycleProvider, phone, captcha, object : ApiCallback<CaptchaCert>() {
            override fun onSuccess(code: Int, msg: String, data: CaptchaCert?) {
                view?.showLoading(false)
                // A missing response or certificate is passed as an empty string rather than null,
                // since the view takes a non-null String.
                view?.onVerifySuccess(code, msg, phone, data?.captchaCertificate ?: "")
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String) {
                view?.showLoading(false)
                view?.onVerifyError(code, msg)
            }
        })
    }

    fun bindPhone(phone: String, captcha: String, unionId: String) {
        view?.showLoading(true)
        AccountApi.bindOpenAccount(lifecycleProvider, phone, captcha, unionId, object : ApiCallback<Auth>() {
            override fun onSuccess(code: Int, msg: String, data: Auth) {
                view?.showLoading(false)
                // data is typed non-null here, so authCode is read directly without a null check.
                view?.onBindSuccess(code, msg, data.authCode)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String) {
                view?.showLoading(false)
                view?.onPhoneError(code, msg)
            }
        })
    }
}
