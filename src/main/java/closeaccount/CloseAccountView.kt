/*
 * Close-account callbacks: a loading toggle, success, and error, each with the server code and
 * message.
 */
package closeaccount

import app.mvp.MvpView

/**
 * 注销账号页。
 */
interface CloseAccountView : MvpView {

    fun setLoading(show: Boolean)

    fun onCloseSuccess(code: Int, errorMsg: String)

    fun onError(code: Int, errorMsg: String)
}
