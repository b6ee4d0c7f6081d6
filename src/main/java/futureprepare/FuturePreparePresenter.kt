/*
 * Loads the user's pen friends into a list the page reads directly. showLoading brackets the
 * request, and onProvidersLoaded only signals that providers has been refilled.
 */
package futureprepare

import app.api.PostApi
import app.mvp.BasePresenter
import app.mvp.MvpView
import callback.ApiCallback
import com.calrovik.islangpost.data.bean.Provider
import com.calrovik.islangpost.data.bean.wrapper.MellerixListWrapper

/**
 * 未来信的收信设置页
 */
interface FuturePrepareView : MvpView {

    fun showLoading(isShow: Boolean)

    /** 笔友已取到，可以选择 */
    fun onProvidersLoaded(code: Int, message: String?)

    fun onUnknownError(code: Int, message: String?)
}

class FuturePreparePresenter : BasePresenter<FuturePrepareView>() {

    /** 我的笔友 */
    val providers = ArrayList<Provider>()

    /**
     * Reflects the last successful load, and is false before any load.
     */
    fun hasProviders(): Boolean = providers.isNotEmpty()

    fun loadProviders() {
        view?.showLoading(true)
        // Page 0 with size 1000 fetches up to 1000 pen friends in one request.
        PostApi.getMyPenfriends(lifecycleProvider, 0, 1000, object : ApiCallback<MellerixListWrapper?>() {
            override fun onSuccess(code: Int, msg: String?, data: MellerixListWrapper?) {
                // Cleared before refilling, so a reload replaces the list rather than appending to
                // it. On failure, the previous list stays.
                providers.clear()
                data?.list?.let { providers.addAll(it) }
                view?.showLoading(false)
                view?.onProvidersLoaded(code, msg)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                view?.showLoading(false)
                view?.onUnknownError(code, msg)
            }
        })
    }
}
