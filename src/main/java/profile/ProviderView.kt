/*
 * Callbacks for the profile presenter: a loading toggle, follow and shield results that echo the
 * requested action, and error reports.
 */
package profile

import app.mvp.MvpView

/**
 * 用户主页的视图回调。
 */
interface ProviderView : MvpView {

    fun showLoading(loading: Boolean)

    fun onFollowResult(errCode: Int, errMsg: String?, isFollow: Int)

    fun onShieldResult(errCode: Int, errMsg: String?, isShield: Int)

    fun onRequestFailed(errType: Int, errMsg: String?)

    fun onRequestError(errType: Int, errMsg: String?)
}
