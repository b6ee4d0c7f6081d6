/*
 * Drives the letter-writing screen. Each public method sets the view to loading, issues one
 * PostApi call tied to lifecycleProvider, and reports the result back through view callbacks.
 * Sending a stranger letter can return a list of mellerix choices instead of finishing, and
 * replyLetter sends a letter for a given mellerixId. A successful send clears the "write_letter"
 * draft from MmkvStore. Stamp loading keeps its paging state in page, endReached, listType and
 * request, which RateLimiter checks before each new load; both stamp callbacks reset listType and
 * request afterwards.
 */
package letter

import com.calrovik.islangpost.data.bean.Provider
import com.calrovik.islangpost.data.bean.wrapper.MellerixListWrapper
import com.calrovik.islangpost.data.bean.wrapper.StampListWrapper
import app.api.PostApi
import app.mvp.BasePresenter
import app.util2.RateLimiter
import storage.MmkvStore
import callback.ApiCallback
import request.RequestHandle

class LetterWritePresenter : BasePresenter<LetterWriteView>() {

    /**
     * Penfriends from the last successful refreshPenfriends. It is null until then, and an empty
     * list when the server sends none, so it is never null once loaded is true.
     */
    var providers: ArrayList<Provider>? = null
    /**
     * Becomes true only after a successful refreshPenfriends; errors leave it unchanged.
     */
    var loaded: Boolean = false

    /**
     * Last page number whose stamp response came back full (1000 items); a short final page does
     * not update it.
     */
    var page = 0
    /**
     * Set from each stamp response. Types 0 and 1 reset it to false before requesting again.
     */
    var endReached = false
    /**
     * Type of the stamp load in flight, or -1 when idle; it is passed to RateLimiter.
     */
    private var listType = -1
    /**
     * Handle of the in-flight stamp request, null when idle.
     */
    private var request: RequestHandle? = null

    fun sendLetter(
        salutation: String,
        content: String,
        paperId: Long,
        province: String?,
        city: String?,
        gender: Int?
    ) {
        view?.setLoading(true)

        PostApi.writeStrangerLetter(lifecycleProvider, salutation, content, paperId, province, city, gender, object : ApiCallback<MellerixListWrapper>() {

            override fun onSuccess(code: Int, msg: String?, list: MellerixListWrapper?) {
                view?.setLoading(false)

                // A non-empty list means the server wants a mellerix chosen; the draft is kept
                // until the letter is actually sent.
                if (list?.list != null && list.list?.size!! > 0) {
                    view?.showMellerixChoices(salutation, content, paperId, list.list!!)
                } else {
                    MmkvStore.remove("write_letter")
                    view?.onSent(code, msg)
                }
            }

            override fun onError(e: Throwable?, code: Int, msg: String?) {
                view?.setLoading(false)
                view?.showError(code, msg)
            }
        })
    }

    fun replyLetter(salutation: String, content: String, paperId: Long, mellerixId: Long) {
        view?.setLoading(true)

        PostApi.writeStrangerRecommendLetter(lifecycleProvider, salutation, content, paperId, mellerixId, object : ApiCallback<Any>() {

            override fun onSuccess(code: Int, msg: String?, data: Any) {

                // Clears the same draft key as sendLetter, so a letter sent to a chosen mellerix
                // also drops the saved text.
                MmkvStore.remove("write_letter")
                view?.setLoading(false)
                view?.onSent(code, msg)
            }

            override fun onError(e: Throwable?, code: Int, msg: String?) {
                view?.setLoading(false)
                view?.showError(code, msg)
            }
        })
    }

    fun refreshPenfriends() {
        view?.setLoading(true)

        // One request with page 0 and size 1000; this method does no further paging.
        PostApi.getMyPenfriends(lifecycleProvider, 0, 1000, object : ApiCallback<MellerixListWrapper>() {

            override fun onSuccess(code: Int, msg: String?, data: MellerixListWrapper) {
                view?.setLoading(false)
                loaded = true
                // Kept on the presenter rather than passed to the view, which is only told the
                // load finished.
                providers = data.list

                if (providers == null)
                    providers = ArrayList()

                view?.onPenfriendsLoaded(code, msg ?: "")
            }

            override fun onError(e: Throwable?, code: Int, errorMsg: String) {
                view?.setLoading(false)
                view?.onPenfriendsError(code, errorMsg)
            }
        })
    }

    /**
     * Returns false when no view is attached or RateLimiter refuses, and true once the request is
     * issued; the result arrives later through onStampsLoaded or onStampsError, tagged with the
     * same type.
     */
    fun loadStamps(type: Int, page: Int): Boolean {
        if (view == null)
            return false

        if (!RateLimiter.canRequest(type, listType, endReached, request, true))
            return false

        if (type == 0)
            view?.clearList()

        // Types 0 and 1 start a paging run over; other types keep the previous endReached.
        if (type == 0 || type == 1) {
            endReached = false
        }

        // listType and request are recorded before the response arrives, so a later call sees a
        // load in progress.
        listType = type
        request = PostApi.getMyStamps(lifecycleProvider, page, 1000, object : ApiCallback<StampListWrapper>() {

            override fun onSuccess(code: Int, msg: String?, list: StampListWrapper?) {

                // A full page may have more after it. For example, 1000 items keeps endReached
                // false and stores page, while 999 items or a null list sets it true and leaves
                // page unchanged.
                endReached = list?.list == null || list.list!!.size < 1000
                if (!endReached) {
                    this@LetterWritePresenter.page = page
                }

                view?.onStampsLoaded(code, msg, type, endReached, list?.list)
                // Cleared only after the view is notified, marking the presenter idle for the next
                // loadStamps.
                listType = -1
                request = null
            }

            override fun onError(e: Throwable?, code: Int, errorMsg: String) {
                view?.onStampsError(code, errorMsg, type)
                listType = -1
                request = null
            }
        })

        return true
    }

    fun sendLetterWithStamps(salutation: String,
                           content: String,
                           paperId: Long,
                           stampId: Long,
                           receiverId: Long,
                           anonymity: Int,
                           from: Int,
                           replyLetterId: Long) {

        view?.setLoading(true)
        // The callback receives receiverId, which it uses to build the "write_back_" draft key it
        // removes.
        PostApi.writeLetter(lifecycleProvider, salutation, content, paperId, stampId, receiverId, anonymity, from, replyLetterId, WriteBackCallback(receiverId, this))
    }

    /**
     * On success it removes both the general draft and the per-receiver draft; for example,
     * receiverId 42 gives the key "write_back_42". The view is read through presenter.view when
     * the response arrives, so a detached view is skipped.
     */
    class WriteBackCallback(private val receiverId: Long, private val presenter: LetterWritePresenter) : ApiCallback<Any>() {

        override fun onSuccess(code: Int, msg: String?, t: Any?) {
            MmkvStore.remove("write_letter")
            MmkvStore.remove("write_back_" + receiverId)

            presenter.view?.setLoading(false)
            presenter.view?.onSent(code, msg)
        }

        override fun onError(e: Throwable?, code: Int, msg: String?) {
            presenter.view?.setLoading(false)
            presenter.view?.showError(code, msg)
        }
    }
}
