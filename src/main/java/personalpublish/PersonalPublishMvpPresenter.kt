/*
 * Publishes the wasLooking text for a PersonalPublishMvpView. Loading shows during the request. On
 * success the page gets a toast and finishes; on failure it only gets a toast with the error.
 */
package personalpublish

import app.account.DataController
import app.api.PostApi
import app.mvp.BasePresenter
import callback.ApiCallback

/**
 * 发布“我想收信”：成功后把新内容存回本地用户，下次打开页面时预填的就是它。
 */
class PersonalPublishMvpPresenter : BasePresenter<PersonalPublishMvpView>() {

    fun publish(wasLooking: String) {
        view?.showLoading(true)
        PostApi.publishMellerix(lifecycleProvider, wasLooking, object : ApiCallback<Any?>() {
            override fun onSuccess(code: Int, msg: String?, data: Any?) {
                // The local copy is updated only when a user is stored. With no stored user, the
                // server has still accepted the text and the page still finishes.
                DataController.getUser()?.let {
                    it.wasLooking = wasLooking
                    DataController.saveUser(it)
                }
                view?.showLoading(false)
                view?.showToastAndFinish(code, msg)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                view?.showLoading(false)
                view?.showToast(code, msg)
            }
        })
    }
}
