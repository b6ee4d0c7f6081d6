/*
 * Report page callbacks for the loading toggle and the request's success or error.
 */
package app.report

import app.mvp.MvpView

interface ReportView : MvpView {

    fun showLoading(show: Boolean)

    fun showError(code: Int, msg: String?)

    fun showSuccess(code: Int, msg: String?)
}
