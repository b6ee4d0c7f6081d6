/*
 * Each default method passes its arguments through unchanged. Overriding one in a page would skip
 * the matching method the page implements.
 */
package app.parcel3

import app.mvp.MvpView

/**
 * 报名表单的 View：RecruitApplyActivity / PostcardApplyActivity 实现 showLoading / onSubmitSuccess / showError，
 * ParcelPresenter 回调 setLoading / onApplySuccess / onApplyError，两者相连。
 */
interface PostcardApplyView : MvpView {

    fun showLoading(isLoading: Boolean)

    fun onSubmitSuccess(code: Int, msg: String?)

    fun showError(code: Int, msg: String?)

    /**
     * The presenter-facing names below only delegate, so a page needs just the three abstract
     * methods above.
     */
    fun setLoading(isLoading: Boolean) = showLoading(isLoading)

    fun onApplySuccess(code: Int, msg: String?) = onSubmitSuccess(code, msg)

    fun onApplyError(code: Int, msg: String?) = showError(code, msg)
}
