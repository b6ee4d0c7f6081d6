/*
 * A loading toggle plus error or success callbacks, each carrying a code and message.
 */
package reply

import app.mvp.MvpView

interface FeedbackView : MvpView {

    fun showLoading(show: Boolean)

    fun showError(code: Int, msg: String?)

    fun showSuccess(code: Int, msg: String?)
}
