/*
 * Runs the two steps of sign-up for a RegisterView: sending a captcha to a phone and submitting
 * the registration form. Each method turns loading on, calls AccountApi with the presenter's
 * lifecycleProvider, and turns loading off in either callback before reporting the outcome. Every
 * view call is skipped while no view is attached.
 */
package app.account2

import app.api.AccountApi
import app.mvp.BasePresenter
import app.net.ApiCallback

class RegisterPresenter : BasePresenter<RegisterView>() {

    fun sendCode(phone: String) {
        view?.setLoading(true)
        AccountApi.sendCaptcha(lifecycleProvider, phone, object : ApiCallback<Any?>() {
            override fun onError(throwable: Throwable, code: Int, errorMsg: String) {
                view?.setLoading(false)
                view?.onSendCodeFailed(code, errorMsg)
            }

            override fun onSuccess(code: Int, errorMsg: String, data: Any?) {
                view?.setLoading(false)
                // The phone is handed back so the view knows which number the code went to; code
                // and errorMsg are forwarded unchecked.
                view?.onSendCodeResult(code, errorMsg, phone)
            }

        })
    }

    fun register(phone: String, captcha: String, newPwd: String, confirmPwd: String, invitationCode: String) {
        view?.setLoading(true)
        AccountApi.register(lifecycleProvider, phone, captcha, newPwd, confirmPwd, invitationCode, object :
            ApiCallback<Any?>() {
            override fun onError(throwable: Throwable?, code: Int, errorMsg: String) {
                view?.setLoading(false)
                view?.onRegisterFailed(code, errorMsg)
            }

            override fun onSuccess(code: Int, errorMsg: String, data: Any?) {
                view?.setLoading(false)
                view?.onRegisterResult(code, errorMsg)
            }

        })
    }
}
