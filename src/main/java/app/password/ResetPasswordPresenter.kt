/*
 * Drives a password reset by showing loading on the view and sending the certificate and both
 * passwords to AccountApi; ResetPasswordCallback then ends the flow, storing the new password
 * locally under the phone on success, or hiding loading and showing the error on failure.
 */
package app.password

import app.account.PersistenceAccountStore
import app.api.AccountApi
import app.callback.ApiCallback
import app.mvp.BasePresenter

/**
 * description: 重置密码
 */
class ResetPasswordPresenter : BasePresenter<PwdResetView>() {

    fun resetPassword(captchaCertificate: String, newPwd: String, confirmPwd: String, phone: String) {
        view?.showLoading(true)
        AccountApi.resetPassword(lifecycleProvider, captchaCertificate, newPwd, confirmPwd, ResetPasswordCallback(newPwd, phone))
    }

    /**
     * Holds newPwd and phone from the request, because the API only returns code, message and
     * data.
     */
    inner class ResetPasswordCallback(val newPassword: String, val phone: String) : ApiCallback<Any>() {
        override fun onSuccess(code: Int, msg: String?, data: Any?) {
            // 更新密码到本地数据
            PersistenceAccountStore.updateAccountPassword(phone, newPassword)
            view?.showLoading(false)
            view?.onResetSuccess(code, msg ?: "", newPassword)
        }

        override fun onFailure(e: Throwable?, code: Int, errorMsg: String) {
            view?.showLoading(false)
            view?.showError(code, errorMsg)
        }
    }
}
