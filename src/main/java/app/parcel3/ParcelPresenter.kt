/*
 * Submits two kinds of application through PostApi for a PostcardApplyView: a postcard request and
 * a recruitment application. Both follow the same pattern: loading is turned on, the request is
 * sent with the lifecycleProvider, and loading is turned off in either callback. They then call
 * onApplySuccess or onApplyError, which are skipped when no view is attached.
 */
package app.parcel3

import app.api.PostApi
import app.mvp.BasePresenter
import app.net.ApiCallback

class ParcelPresenter : BasePresenter<PostcardApplyView>() {

    fun applyPostcard(id: Long, senderName: String, recipientsName: String,
                      recipientsAddress: String, recipientsPhone: String, recipientsPostcode: String,
                      msg: String) {
        view?.setLoading(true)

        // No field is validated here, so empty strings are sent as given.
        PostApi.applyPostcard(lifecycleProvider, id, senderName, recipientsName, recipientsAddress,
            recipientsPhone, recipientsPostcode, msg, object : ApiCallback<Any?>() {
                override fun onSuccess(code: Int, message: String?, data: Any?) {
                    view?.setLoading(false)
                    // Both methods report through the same two view callbacks, so the view cannot
                    // tell the replies apart; message may be null here.
                    view?.onApplySuccess(code, message)
                }

                override fun onError(throwable: Throwable?, code: Int, errorMsg: String) {
                    view?.setLoading(false)
                    view?.onApplyError(code, errorMsg)
                }
            })
    }

    fun submitApplication(recruitId: Long, gender: Int, phone: String?, province: String?, city: String?,
                          name: String, school: String, major: String, grade: Int, reason: String) {
        view?.setLoading(true)

        // phone, province and city may be null; they are passed on unchanged.
        PostApi.applyRecruit(lifecycleProvider, recruitId, gender, phone, province, city, name, school, major,
            grade, reason, object : ApiCallback<Any?>() {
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
