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
     * @param requestCode 请求码
     */
    fun fetchPrice(requestCode: Int?) {
        // Does nothing while a request is in flight or once a price is held. Both callbacks clear
        // request, so a failed load can be retried.
        if (request == null && price == null) {
            // The loading indicator is shown only when requestCode is non-null. The callbacks
            // always hide it and pass requestCode through unchanged.
            if (requestCode != null) {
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

                    price = wrapper?.price
                    view?.showLoading(false)
                    view?.onPriceResult(code, msg ?: "", requestCode)
                }
            })
        }
    }

    fun getPrice(): NortaRoPrice? = price
}
