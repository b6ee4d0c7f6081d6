/*
 * A loading toggle plus one success and one error callback for a publish request.
 */
package post

import app.mvp.MvpView

/**
 * 发布树洞
 */
interface PostView : MvpView {

    fun setLoading(show: Boolean)

    fun onSuccess(successCode: Int, msg: String?)

    fun onError(errorCode: Int, errorMessage: String?)
}
