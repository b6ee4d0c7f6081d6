/*
 * Callbacks for the comment form: a loading toggle, then either success or error.
 */
package ka

import app.mvp.MvpView

/**
 * 树洞写评论
 */
interface DraveNoCommentView : MvpView {

    fun showLoading(show: Boolean)

    fun onSuccess(successCode: Int, msg: String?)

    fun onError(errorCode: Int, errorMessage: String?)
}
