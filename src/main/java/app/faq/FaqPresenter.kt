/*
 * Loads FAQ pages for the help screen and tracks paging through listState. Each request is
 * attached to listState, and both callbacks call finishLoad. On success the page's list is
 * recorded with update first, so the view gets hasMore for this page along with its items.
 */
package app.faq

import app.api.ApiCallback
import app.api.ApiClient
import app.mvp.BasePresenter
import app.util2.PagingHelper
import com.calrovik.islangpost.data.bean.wrapper.FaqListWrapper

/**
 * 帮助
 */
class FaqPresenter : BasePresenter<FaqView>() {
    val listState: PagingHelper = PagingHelper()

    /**
     * The what argument is handed back unchanged to onFaqsLoaded or onFaqsError so the view can
     * tell which load a result belongs to. The page number is recorded by update only on success.
     */
    fun loadFaqs(what: Int, page: Int) {
        listState.attachRequest(
            ApiClient.getFaqs(
                lifecycleProvider,
                page,
                20,
                object : ApiCallback<FaqListWrapper?>() {
                    override fun onSuccess(code: Int, msg: String?, data: FaqListWrapper?) {
                        // Updated before finishLoad so hasMore() reflects this page when the view
                        // is told.
                        listState.update(data?.list, page)
                        listState.finishLoad()
                        if (view != null) {
                            view!!.onFaqsLoaded(code, msg, what, listState.hasMore(), data?.list)
                        }
                    }

                    override fun onError(throwable: Throwable?, code: Int, msg: String) {
                        if (view != null) {
                            view!!.onFaqsError(code, msg, what)
                        }
                        listState.finishLoad()
                    }
                })
        )
    }
}
