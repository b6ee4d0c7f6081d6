/*
 * Sends a token-revocation request and reports its progress and outcome to the attached
 * LogoutView. The presenter holds the pending request handle so that only one revocation runs at a
 * time. A call to logout shows loading and starts the request. The callback then clears the handle
 * before hiding loading and showing the result or error.
 */
package mellerix.presenter

import app.api.AccountApi
import app.callback.ApiCallback
import app.mvp.BasePresenter
import app.request.RequestHandle

class LogoutPresenter : BasePresenter<LogoutView>() {

    /**
     * Non-null while a revocation is pending, and cleared only inside the two callbacks.
     */
    private var request: RequestHandle? = null

    fun logout(): Boolean {
        // Only one request may be in flight; a second call while one is pending returns false
        // without touching the view.
        if (request != null) return false
        view?.showLoading(true)
        request = AccountApi.revokeToken(lifecycleProvider,
            object : ApiCallback<Any>() {
                override fun onSuccess(code: Int, message: String?, data: Any?) {
                    // Once the view is detached the callback returns early, so request stays set
                    // and later logout calls keep returning false.
                    if (view == null) return
                    request = null
                    view?.showLoading(false)
                    view?.showResult(code, message)
                }

                override fun onFailure(e: Throwable?, code: Int, errorMsg: String) {
                    if (view == null) return
                    request = null
                    view?.showLoading(false)
                    view?.showError(code, errorMsg)
                }

            }
        )
        return true
    }
}
