/*
 * Runs penfriend requests for the home screen on behalf of HomePresenter. It uses that presenter's
 * lifecycleProvider and treats a null view as detached. Results go to the MellerixContract
 * listener instead of a view. loadPage keeps page, hasMore and request as shared state, which
 * RateLimiter reads to decide whether a new load may start. Deleting and top updates keep no
 * state; they only toggle the loading indicator around the call.
 */
package mellerix

import app.api.PostApi
import callback.ApiCallback
import com.calrovik.islangpost.data.bean.wrapper.MellerixListWrapper
import com.calrovik.islangpost.data.bean.wrapper.MellerixWrapper
import app.main.HomePresenter
import request.RequestHandle
import app.util2.RateLimiter

class MellerixPresenter constructor(
    val presenter: HomePresenter,

    val listener: MellerixContract
) {
    /**
     * -1 means no page load is running. It holds the requested page while one runs and is reset in
     * both callbacks.
     */
    private var page = -1
    /**
     * Cleared when page 0 or 1 starts and on every success; nothing here ever sets it to true.
     */
    var hasMore = false
    /**
     * Handle of the running list request. It is passed to RateLimiter and cleared by both
     * callbacks while the view exists.
     */
    private var request: RequestHandle? = null

    /**
     * Returns true only when a request was started. requestPage also serves as the action passed
     * back to the listener; for example, 1 reports a pull-to-refresh.
     */
    fun loadPage(requestPage: Int): Boolean {
        if (presenter.view == null) {
            return false
        }
        // RateLimiter.check decides from the requested page, the current page, hasMore and the
        // pending request whether to start. A refusal returns false without touching the list.
        if (!RateLimiter.check(requestPage, page, hasMore, request, true)) {
            return false
        }
        // Action 0 shows the loading state first. Actions 0 and 1 both reset hasMore until the
        // response arrives.
        if (requestPage == 0) {
            listener.showLoadingState()
        }
        if (requestPage == 0 || requestPage == 1) {
            hasMore = false
        }
        // page is set before the call, so RateLimiter sees the requested page on any later call
        // made before a callback runs.
        page = requestPage
        request = PostApi.getMyPenfriendsLimited(
            presenter.lifecycleProvider,
            object : ApiCallback<MellerixListWrapper>() {
                override fun onError(throwable: Throwable?, code: Int, errorMsg: String) {
                    // When the view is gone, nothing is reported, and page and request keep their
                    // in-flight values.
                    if (presenter.view == null) {
                        return
                    }

                    // The error is reported to the listener before page and request are reset.
                    listener.onLoadError(code, errorMsg, requestPage)
                    page = -1
                    request = null
                }

                override fun onSuccess(code: Int, msg: String?, wrapper: MellerixListWrapper?) {
                    if (presenter.view == null) {
                        return
                    }

                    // The list is not paged, so there is never more to load.
                    hasMore = false
                    // A null wrapper passes a null list to the listener.
                    listener.onListLoaded(code, msg, requestPage, hasMore, wrapper?.list)
                    page = -1
                    request = null
                }
            }
        )
        return true
    }

    /**
     * Deletes penfriends. The ids go to the server, and id is passed on to onProviderUpdated.
     */
    fun deleteFriend(id: Long, ids: ArrayList<Long>) {
        if (presenter.view == null) {
            return
        }
        // Each callback hides loading again, but only while the view still exists.
        listener.showLoading(true)
        PostApi.deleteMyPenfriends(
            presenter.lifecycleProvider,
            id, ids,
            object : ApiCallback<MellerixWrapper>() {
                override fun onError(t: Throwable?, code: Int, errorMsg: String) {
                    if (presenter.view == null) {
                        return
                    }
                    listener.onOperationError(code, errorMsg)
                    listener.showLoading(false)
                }

                override fun onSuccess(code: Int, msg: String?, wrapper: MellerixWrapper) {
                    if (presenter.view == null) {
                        return
                    }
                    // The listener gets the id passed in here together with the melleRix the
                    // server returned.
                    listener.onProviderUpdated(code, msg, id, wrapper.melleRix)
                    listener.showLoading(false)
                }
            })
    }

    /**
     * Sets the top flag for one penfriend and sends status to the server unchanged.
     */
    fun updateTop(id: Long, status: Int) {
        if (presenter.view == null) {
            return
        }
        listener.showLoading(true)
        PostApi.setMellerixTop(
            presenter.lifecycleProvider,
            id,
            status,
            object : ApiCallback<Any>() {
                override fun onError(t: Throwable?, code: Int, errorMsg: String) {
                    if (presenter.view == null) {
                        return
                    }
                    listener.onOperationFailure(code, errorMsg)
                    listener.showLoading(false)
                }

                override fun onSuccess(code: Int, msg: String?, wrapper: Any?) {
                    if (presenter.view == null) {
                        return
                    }

                    // status is echoed back exactly as sent, so the listener learns the applied
                    // value from its own input.
                    listener.onTopChanged(code, msg, id, status)
                    listener.showLoading(false)
                }
            })
    }
}
