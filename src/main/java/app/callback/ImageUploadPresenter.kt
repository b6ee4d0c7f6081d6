/*
 * Uploads a list of image strings through PostApi.writeChildrenPaper, turning the view's loading
 * state on before the request and off on either outcome; a null success message reaches the view
 * as an empty string.
 */
package app.callback

import app.api.PostApi
import app.mvp.BasePresenter
import app.network.ApiCallback

class ImageUploadPresenter : BasePresenter<LoadCallback>() {

  fun writeChildrenPaper(images: ArrayList<String>) {
    view?.setLoading(true)
    PostApi.writeChildrenPaper(lifecycleProvider, images, object : ApiCallback<Any>() {
      override fun onError(throwable: Throwable?, code: Int, errorMsg: String) {
        view?.setLoading(false)
        view?.onError(code, errorMsg)
      }

      override fun onSuccess(code: Int, message: String?, data: Any) {
        view?.setLoading(false)
        view?.onSuccess(code, message ?: "")
      }
    })
  }
}
