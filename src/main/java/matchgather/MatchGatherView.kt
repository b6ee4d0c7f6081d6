/*
 * Callbacks for the matching form: a loading toggle, then an error or a submit success.
 */
package matchgather

import app.mvp.MvpView

/**
 * 配对信息表单的 View。
 */
interface MatchGatherView : MvpView {

    fun showLoading(status: Boolean)

    fun showError(code: Int, message: String?)

    fun showSubmitSuccess(code: Int, message: String?)
}
