/*
 * Sends follow and shield requests from a user's profile page, and both methods work the same way.
 * Each turns loading on before calling PostApi and turns it off again whether the request succeeds
 * or fails. The outcome then goes to the view, with onRequestError used for both kinds of failure.
 */
package profile

import app.api.PostApi
import app.mvp.BasePresenter
import callback.ApiCallback
import event.FollowChangedEvent
import event.ShieldChangedEvent
import org.greenrobot.eventbus.EventBus

/**
 * 用户主页：关注与屏蔽。action 1 关注（屏蔽），0 取消；成功后广播新状态，列表页据此更新。
 */
class ProviderPresenter : BasePresenter<ProviderView>() {

    fun followUser(uid: Long, action: Int) {
        view?.showLoading(true)
        PostApi.setFollow(lifecycleProvider, uid, action, object : ApiCallback<Any?>() {
            override fun onSuccess(code: Int, msg: String?, data: Any?) {
                view?.showLoading(false)
                view?.onFollowResult(code, msg, action)
                // Posted only after the view has been told, and carries uid and action unchanged;
                // a failed request posts nothing.
                EventBus.getDefault().post(FollowChangedEvent(uid, action))
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                view?.showLoading(false)
                view?.onRequestError(code, msg)
            }
        })
    }

    fun shieldUser(uid: Long, action: Int) {
        view?.showLoading(true)
        PostApi.setMellerixShield(lifecycleProvider, uid, action, object : ApiCallback<Any?>() {
            override fun onSuccess(code: Int, msg: String?, data: Any?) {
                view?.showLoading(false)
                view?.onShieldResult(code, msg, action)
                EventBus.getDefault().post(ShieldChangedEvent(uid, action))
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                view?.showLoading(false)
                view?.onRequestError(code, msg)
            }
        })
    }
}
