/*
 * Fetches the future-mail price once and caches it. fetchPrice sends a request through PostApi
 * only when none is pending and no price is cached. Both callbacks clear the request handle, and
 * onSuccess stores the price and reports it to the view through onPriceResult with the caller's
 * mode. getPrice returns the cached value.
 */
package nortaro

import app.api.PostApi
import callback.ApiCallback
import com.calrovik.islangpost.data.bean.wrapper.NortaRoPrice
import com.calrovik.islangpost.data.bean.wrapper.NortaRoPriceWrapper
import app.mvp.BasePresenter
import request.RequestHandle

class FutureMailPresenter : BasePresenter<FutureMailView>() {
    private var price: NortaRoPrice? = null
    var request: RequestHandle? = null

    /**
     * @param mode 写信对象（0/1），null 时只取价
     */
    fun fetchPrice(mode: Int?) {
        if (request == null && price == null) {
            // The loading indicator is shown only when mode is non-null. The callbacks always
            // hide it and pass mode through unchanged.
            if (mode != null) {
                view?.showLoading(true)
            }
            request = PostApi.getNortaRoPrice(lifecycleProvider, object :
                ApiCallback<NortaRoPriceWrapper>() {
                override fun onError(t: Throwable?, code: Int, errorMsg: String) {
                    request = null

                    view?.showLoading(false)
                    view?.showError(code, errorMsg)
                }

                override fun onSuccess(code: Int, msg: String?, wrapper: NortaRoPriceWrapper?) {
                    request = null

                    // A missing wrapper or price leaves price null, so the next fetchPrice call
                    // sends a new request.
                    price = wrapper?.price
                    view?.showLoading(false)
                    view?.onPriceResult(code, msg ?: "", mode)
                }
            })
        }
    }

    fun getPrice(): NortaRoPrice? = price
}
