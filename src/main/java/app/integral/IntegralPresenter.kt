/*
 * Loads integral records 20 per page through PostApi and reports each result to IntegralView, with
 * PagingHelper tracking the pages loaded and whether more remain.
 */
package app.integral

import app.api.PostApi
import app.mvp.BasePresenter
import app.net.ApiCallback
import app.util2.PagingHelper
import com.calrovik.islangpost.data.bean.wrapper.IntegralWrapper

class IntegralPresenter : BasePresenter<IntegralView>() {

    val paging = PagingHelper()

    /**
     * type is not sent to the API; it is only handed back to the view.
     */
    fun loadIntegrals(type: Int, page: Int) {
        paging.load(
            PostApi.getIntegrals(lifecycleProvider, page, 20, object : ApiCallback<IntegralWrapper>() {
                override fun onSuccess(code: Int, msg: String?, wrapper: IntegralWrapper?) {
                    paging.addPage(wrapper?.list, page)
                    paging.finishLoad()
                    // addPage and finishLoad run first, so hasMore reflects this page.
                    view?.onIntegralsLoaded(code, msg, type, paging.hasMore(), wrapper?.list)
                }

                override fun onFailure(throwable: Throwable?, code: Int, errorMsg: String) {
                    view?.onLoadError(code, errorMsg, type)
                    paging.finishLoad()
                }
            })
        )
    }

}
