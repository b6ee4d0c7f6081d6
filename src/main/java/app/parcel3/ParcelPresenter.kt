package app.parcel3

import app.api.PostApi
import app.mvp.BasePresenter
import app.net.ApiCallback

class ParcelPresenter : BasePresenter<PostcardApplyView>() {

    fun applyPostcard(id: Long, senderName: String, recipientsName: String,
                      recipientsAddress: String, recipientsPhone: String, recipientsPostcode: String,
                      msg: String) {
        // Every path below clears the loading state before reporting the result, so the view never
        // stays busy.
        view?.setLoading(true)

        PostApi.applyPostcard(lifecycleProvider, id, senderName, recipientsName, recipientsAddress,
            recipientsPhone, recipientsPostcode, msg, object : ApiCallback<Any?>() {
                override fun onSuccess(code: Int, message: String?, data: Any?) {
                    view?.setLoading(false)
                    view?.onApplySuccess(code, message)
                }

                override fun onError(throwable: Throwable?, code: Int, errorMsg: String) {
                    view?.setLoading(false)
                    view?.onApplyError(code, errorMsg)
                }
            })
    }

    /**
     * Fills the same view callbacks as applyPostcard, so the view cannot tell which of the two
     * requests finished.
     */
    fun submitApplication(parcelId: Long, type: Int, wechat: String?, qq: String?, telephone: String?,
                          name: String, school: String, major: String, specialLevel: Int, reason: String) {
        view?.setLoading(true)

        // wechat, qq and telephone may be null; they are passed on unchanged.
        PostApi.applyRecruit(lifecycleProvider, parcelId, type, wechat, qq, telephone, name, school, major,
            specialLevel, reason, object : ApiCallback<Any?>() {
                override fun onSuccess(code: Int, message: String?, data: Any?) {
                    view?.setLoading(false)
                    view?.onApplySuccess(code, message)
                }

                override fun onError(throwable: Throwable?, code: Int, errorMsg: String) {
                    view?.setLoading(false)
                    view?.onApplyError(code, errorMsg)
                }
            })

    }

}
