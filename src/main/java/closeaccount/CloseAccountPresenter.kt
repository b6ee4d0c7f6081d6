/*
 * Turns loading on, calls AccountApi.closeAccount with the certificate and the page lifecycle,
 * then turns loading off before reporting success or error.
 */
package closeaccount

import app.api.AccountApi
import app.mvp.BasePresenter
import callback.ApiCallback

/**
 * 凭验证码凭证注销账号。
 */
class CloseAccountPresenter : BasePresenter<CloseAccountView>() {

    fun closeAccount(captchaCertificate: String) {
        view?.setLoading(true)
        AccountApi.closeAccount(lifecycleProvider, captchaCertificate, object : ApiCallback<Any?>() {
            override fun onSuccess(code: Int, msg: String, data: Any?) {
                view?.setLoading(false)
                view?.onCloseSuccess(code, msg)
            }

            // Reached through ApiCallback.onError; when the view is detached, both calls do
            // nothing.
            override fun onFailure(e: Throwable?, code: Int, msg: String) {
                view?.setLoading(false)
                view?.onError(code, msg)
            }
        })
    }
}
