/*
 * Callbacks for the publish page: a loading toggle, a toast, and a toast followed by finishing.
 */
package personalpublish

import app.mvp.MvpView

/**
 * 发布“我想收信”页的视图回调。
 */
interface PersonalPublishMvpView : MvpView {

    fun showLoading(isShow: Boolean)

    fun showToast(code: Int, msg: String?)

    fun showToastAndFinish(code: Int, msg: String?)
}
