/*
 * Declares the random-letter view and a presenter with three requests: fetching today's quota for
 * a mode, picking a letter from the pool, and deleting a letter. The quota request echoes the mode
 * back, so the view can route the result. The pick-up request shows no loading, while the quota
 * and delete requests toggle loading around the call.
 */
package pickup

import app.api.PostApi
import app.callback.ApiCallback
import app.mvp.BasePresenter
import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.wrapper.RandomLetterPickUpWrapper
import com.calrovik.islangpost.data.bean.wrapper.RandomLetterQuotaWrapper

/**
 * 随机捞信/寄信页面；mode 0 为捞信，1 为寄信
 */
interface PickUpView : MvpView {

    fun onQuotaResult(mode: Int, wrapper: RandomLetterQuotaWrapper?)

    fun onQuotaError(mode: Int, errMsg: String?)

    fun onPickUpResult(wrapper: RandomLetterPickUpWrapper?)

    fun onPickUpFailed(code: Int, errMsg: String?)

    fun onRetryPickUp()

    /** 按 mode 发出的其他请求失败（删除捞到的信） */
    fun onSendError(mode: Int, errMsg: String?)

    fun setLoading(loading: Boolean)
}

class PickUpPresenter : BasePresenter<PickUpView>() {

    /**
     * 先查今天还剩的次数，页面按 mode 决定捞信还是寄信
     */
    fun selectMode(mode: Int) {
        view?.setLoading(true)
        PostApi.getRandomLetterQuota(lifecycleProvider, object : ApiCallback<RandomLetterQuotaWrapper?>() {
            override fun onSuccess(code: Int, msg: String?, data: RandomLetterQuotaWrapper?) {
                view?.setLoading(false)
                // data may be null; the view receives it as it is, along with the mode it asked
                // for.
                view?.onQuotaResult(mode, data)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                view?.setLoading(false)
                view?.onQuotaError(mode, msg)
            }
        })
    }

    /**
     * 从信池里捞一封信
     */
    fun requestPickUp() {
        // Unlike the other two requests, this one never touches the loading indicator.
        PostApi.pickUpRandomLetter(lifecycleProvider, object : ApiCallback<RandomLetterPickUpWrapper?>() {
            override fun onSuccess(code: Int, msg: String?, data: RandomLetterPickUpWrapper?) {
                view?.onPickUpResult(data)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                view?.onPickUpFailed(code, msg)
            }
        })
    }

    /**
     * 删除捞到的信
     */
    fun deleteLetter(id: Long) {
        view?.setLoading(true)
        PostApi.deleteLetter(lifecycleProvider, id, object : ApiCallback<Any?>() {
            override fun onSuccess(code: Int, msg: String?, data: Any?) {
                // Success only clears loading; the view gets no separate callback.
                view?.setLoading(false)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                view?.setLoading(false)
                // 0：捞信
                view?.onSendError(0, msg)
            }
        })
    }
}
