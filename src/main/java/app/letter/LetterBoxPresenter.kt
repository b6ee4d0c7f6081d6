/*
 * Fetches pages of letters and deletes letters for a LetterBoxView, keeping paging state in one
 * PagingHelper that the fragment also reads through getPageState. loadLetters passes the API call
 * to pageState.request. Each callback records the returned list with its page, marks the load
 * complete and then reports to the view if one is still attached. deleteLetter shows the loading
 * dialog, calls the delete API and reports success or the error message. Every callback looks up
 * the view again, because it may have been detached while the request was in flight.
 */
package app.letter

import app.api.ApiCallback
import app.api.PostApi
import app.mvp.BasePresenter
import app.util2.PagingHelper
import com.calrovik.islangpost.data.bean.wrapper.LetterListWrapper

class LetterBoxPresenter : BasePresenter<LetterBoxView>() {
    private val pageState: PagingHelper = PagingHelper()


    /**
     * reqType is not sent to the API; it is only handed back to the view so it knows whether to
     * replace or append the results. action and page go into the request.
     */
    fun loadLetters(
        letterBoxType: Int,
        melleRixUid: Long,
        action: Int,
        reqType: Int,
        page: Int
    ) {
            // letterBoxType 0 loads the user's own box, filtered by melleRixUid. Any other value
            // loads the children box, which takes no uid. Both ask for 20 letters per page.
            pageState.request(
                if (letterBoxType == 0)
                    PostApi.getMyLetterBox(
                        this@LetterBoxPresenter.lifecycleProvider,
                        action,
                        melleRixUid,
                        page,
                        20,
                        object : ApiCallback<LetterListWrapper?>() {
                            override fun onSuccess(
                                code: Int,
                                message: String?,
                                data: LetterListWrapper?
                            ) {
                                // The list is recorded with its page before hasMore is read, so
                                // the hasMore passed to the view reflects this response; null data
                                // records a null list.
                                getPageState().setList(
                                    if (data == null) null else data.list,
                                    page
                                )
                                // Completion is marked before the view check, so pageState is
                                // closed out even when no view is attached.
                                pageState.completeLoad()

                                val view: LetterBoxView? = getView()
                                if (view == null) {
                                    return
                                }
                                view.onLoadSuccess(
                                    code, message, reqType, pageState.hasMore(),
                                    if (data == null) null else data.list
                                )
                            }

                            override fun onFailure(
                                e: Throwable?,
                                code: Int,
                                errorMsg: String
                            ) {
                                // A failure records no list. The view is told first, and
                                // completeLoad runs afterwards whether or not a view exists.
                                val view: LetterBoxView? = getView()
                                if (view != null) {
                                    view.onLoadError(code, errorMsg, reqType)
                                }
                                pageState.completeLoad()
                            }
                        })
                else
                    PostApi.getChildrenLetterBox(
                        this@LetterBoxPresenter.lifecycleProvider,
                        action,
                        page,
                        20,
                            object : ApiCallback<LetterListWrapper?>() {
                                override fun onSuccess(
                                    code: Int,
                                    message: String?,
                                    data: LetterListWrapper?
                                ) {
                                    // Same order as the own-box callback: record the page, mark
                                    // completion, then report to the view if it is attached.
                                    getPageState().setList(
                                        if (data == null) null else data.list,
                                        page
                                    )
                                    pageState.completeLoad()

                                    val view: LetterBoxView? = getView()
                                    if (view == null) {
                                        return
                                    }
                                    view.onLoadSuccess(
                                        code,
                                        message,
                                        reqType,
                                        pageState.hasMore(),
                                        if (data == null) null else data.list
                                    )
                                }

                                override fun onFailure(
                                    e: Throwable?,
                                    code: Int,
                                    errorMsg: String
                                ) {
                                    // A failure here behaves like the own-box failure: report the
                                    // error if a view exists, then close out the load.
                                    val view: LetterBoxView? = getView()
                                    if (view != null) {
                                        view.onLoadError(code, errorMsg, reqType)
                                    }
                                    pageState.completeLoad()
                                }
                            })

            )
    }

    /**
     * The loading dialog is shown only if a view is attached when the call starts.
     */
    fun deleteLetter(letterId: Long) {
        val view: LetterBoxView? = getView()
        if (view != null) {
            view.setLoading(true)
        }

        PostApi.deleteLetter(this.lifecycleProvider, letterId, object : ApiCallback<Any?>() {
            override fun onSuccess(code: Int, message: String?, data: Any?) {
                val view: LetterBoxView? = getView()
                if (view == null) {
                    return
                }
                // onDeleteSuccess runs before the dialog is hidden, so any refill load it starts
                // begins while the dialog is still showing.
                view.onDeleteSuccess(code, message, letterId)
                view.setLoading(false)
            }

            override fun onFailure(e: Throwable?, code: Int, errorMsg: String) {
                val view: LetterBoxView? = getView()
                if (view == null) {
                    return
                }
                view.showMessage(code, errorMsg)

                view.setLoading(false)
            }
        })
    }

    /**
     * Returns the same PagingHelper instance that the fragment uses for tryStart, currentPage and
     * hasMore, so both sides share one paging state.
     */
    fun getPageState(): PagingHelper {
        return pageState
    }
}
