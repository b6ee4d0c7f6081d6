/*
 * Asks the server whether a newer app version exists and reports the answer to the update view.
 * versionRequest holds the pending call, so repeated checkVersion calls do nothing until a
 * callback clears it. Loading is shown for as long as the call runs.
 */
package app.update

import app.api.ApiCallback
import app.api.ApiClient
import app.api.RequestHandle
import app.mvp.BasePresenter
import com.calrovik.islangpost.data.bean.wrapper.UpdateVersionWrapper
import com.calrovik.islangpost.widget.dialog.UpdateDialog
import storage.MmkvStore

class UpdateVersionPresenter : BasePresenter<UpdateView>() {
    private var versionRequest: RequestHandle? = null

    fun checkVersion() {
        if (versionRequest != null) {
            return
        }
        if (view != null) {
            view!!.showLoading(true)
        }
        versionRequest = ApiClient.getUpdateVersion(
            lifecycleProvider,
            20100,
            UpdateDialog.getManufacturerMarketCode(),
            object : ApiCallback<UpdateVersionWrapper?>() {
                // Clearing versionRequest in both callbacks lets a later checkVersion retry after
                // a failure.
                override fun onError(throwable: Throwable, code: Int, msg: String) {
                    if (view != null) {
                        view!!.showLoading(false)
                        view!!.onVersionError(code, msg)
                    }
                    versionRequest = null
                }

                override fun onSuccess(code: Int, msg: String, data: UpdateVersionWrapper?) {
                    // The flag is stored on every successful response, even when data or its
                    // version is null.
                    MmkvStore.putBoolean("version_update_flag", true)
                    if (view != null) {
                        view!!.showLoading(false)
                        view!!.onVersionChecked(code, msg, data?.version)
                    }
                    versionRequest = null
                }
            })
    }
}
