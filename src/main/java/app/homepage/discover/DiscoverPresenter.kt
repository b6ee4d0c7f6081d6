/*
 * Loads the banner list for a DiscoverView through PostApi.getBanners, bound to the presenter's
 * lifecycle provider. It forwards the wrapper's list, or the error, to the view. The request field
 * holds the pending call so that only one runs at a time, and both callbacks clear it.
 */
package app.homepage.discover

import app.api.PostApi
import app.callback.ApiCallback
import app.mvp.BasePresenter
import app.request.RequestHandle
import com.calrovik.islangpost.data.bean.wrapper.BannerListWrapper

class DiscoverPresenter : BasePresenter<DiscoverView>() {

  private var request: RequestHandle? = null

  /**
   * 存在View且请求没有在执行中，返回true
   */
  fun loadBanners(): Boolean {
    if (getView() == null) return false
    // A call made while a request is pending returns false and starts nothing.
    if (request != null) return false

    request = PostApi.getBanners(getLifecycleProvider(), object : ApiCallback<BannerListWrapper?>() {
      override fun onError(error: Throwable?, code: Int, errorMsg: String) {
        getView()?.onLoadFailed(code, errorMsg)
        request = null
      }

      override fun onSuccess(code: Int, msg: String?, data: BannerListWrapper?) {
        getView()?.onLoadSuccess(code, msg, data?.list)
        // Cleared after the view is notified, so the next loadBanners call can start a new
        // request.
        request = null
      }
    })
    return true
  }
}
