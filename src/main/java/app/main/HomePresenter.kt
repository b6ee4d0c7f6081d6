/*
 * Drives the main screen's background requests: a version check, an app-open report and a fetch of
 * the user's totals. Results reach the rest of the app through EventBus events rather than through
 * the view, and the last totals are cached in total. Two request handles act as in-flight guards,
 * so a second call while one is pending does nothing.
 */
package app.main

import com.calrovik.islangpost.data.bean.Total
import com.calrovik.islangpost.data.bean.UpdateVersion
import com.calrovik.islangpost.data.bean.wrapper.TotalWrapper
import com.calrovik.islangpost.data.bean.wrapper.UpdateVersionWrapper
import com.calrovik.islangpost.widget.dialog.UpdateDialog
import app.api.ApiClient
import app.api.PostApi
import app.event.TotalEvent
import app.event.VersionUpdateEvent
import app.mvp.BasePresenter
import app.net.ApiCallback
import app.request.RequestHandle
import app.account.DataController
import storage.MmkvStore
import org.greenrobot.eventbus.EventBus

class HomePresenter : BasePresenter<MainView>() {

    /**
     * Set while a version check is pending and kept after a success, so this presenter never
     * issues a second check once one has succeeded.
     */
    private var updateRequest: RequestHandle? = null
    /**
     * Non-null only while a totals request is pending; both callbacks clear it.
     */
    private var totalRequest: RequestHandle? = null
    var total: Total? = null

    fun checkVersionUpdate() {
        if (updateRequest == null) {
            // The flag is stored on any successful reply and SplashActivity clears it, so the
            // check runs at most once per start. An error leaves it unset and clears the handle so
            // a later call can retry.
            if (!MmkvStore.containsKey("version_update_flag")) {
                updateRequest = ApiClient.checkVersion(lifecycleProvider, 20100, UpdateDialog.getManufacturerMarketCode(),
                    object : ApiCallback<UpdateVersionWrapper?>() {
                        override fun onError(throwable: Throwable, code: Int, errorMsg: String) {
                            updateRequest = null
                        }

                        override fun onSuccess(code: Int, errorMsg: String, wrapper: UpdateVersionWrapper?) {
                            MmkvStore.putBoolean("version_update_flag", true)
                            if (wrapper?.version != null) {
                                // Only GUIDE_UPDATE or FORCE_UPDATE raises VersionUpdateEvent; other
                                // values are ignored.
                                if (UpdateVersion.GUIDE_UPDATE == wrapper.version!!.updateType || UpdateVersion.FORCE_UPDATE == wrapper.version!!.updateType) {
                                    EventBus.getDefault().post(VersionUpdateEvent(wrapper.version))
                                }
                            }
                        }
                    })
            }
        }
    }

    fun reportAppOpen() {
        // The reply is ignored, because EmptyCallback does nothing on success or error.
        ApiClient.reportOpen(lifecycleProvider, EmptyCallback())
    }

    /**
     * Returns true only when a new request was started. It returns false if no view is attached or
     * a request is already pending; for example, two calls in a row give true and then false until
     * the first reply arrives.
     */
    fun fetchTotal(): Boolean {
        if (view == null) {
            return false
        }

        if (totalRequest != null) {
            return false
        }

        totalRequest = PostApi.getTotal(lifecycleProvider, object : ApiCallback<TotalWrapper?>() {
            override fun onSuccess(code: Int, message: String?, wrapper: TotalWrapper?) {
                // A reply without total changes nothing but still frees the guard below. Otherwise
                // the cache, DataController's integral total and a TotalEvent are updated in that
                // order.
                if (wrapper?.total != null) {
                    total = wrapper.total
                    DataController.updateIntegralTotal(wrapper.total!!.integralNum)
                    EventBus.getDefault().post(TotalEvent(wrapper.total!!))
                }
                totalRequest = null
            }

            override fun onError(throwable: Throwable?, code: Int, errorMsg: String) {
                totalRequest = null
            }
        })
        return true
    }

    class EmptyCallback : ApiCallback<Any?>() {
        override fun onSuccess(code: Int, message: String?, data: Any?) {}
        override fun onError(throwable: Throwable?, code: Int, errorMsg: String) {}
    }
}
