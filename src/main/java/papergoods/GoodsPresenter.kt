/*
 * Fetches store papers for a GoodsView in pages of 20. Page state lives in a private PagingHelper
 * that callers reach only through getPageState. Success records the page and ends the load before
 * reporting hasMore; failure only ends the load.
 */
package papergoods

import app.api.PostApi
import app.mvp.BasePresenter
import app.util2.PagingHelper
import callback.ApiCallback
import com.calrovik.islangpost.data.bean.wrapper.PaperListWrapper

/**
 * 商城信纸列表：按页（每页 20 条）加载。
 */
class GoodsPresenter : BasePresenter<GoodsView>() {

    private val pageState = PagingHelper()

    fun getPageState(): PagingHelper = pageState

    /**
     * 加载信纸列表，type 只回传给 view
     */
    fun loadGoods(type: Int, page: Int) {
        pageState.load(PostApi.getStorePapers(lifecycleProvider, page, 20, object : ApiCallback<PaperListWrapper>() {
            override fun onSuccess(code: Int, msg: String?, data: PaperListWrapper?) {
                // update runs before hasMore is read, so hasMore takes this page into account.
                pageState.update(data?.list, page)
                pageState.finishLoad()
                view?.onGoodsLoaded(code, msg, type, pageState.hasMore(), data?.list)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                pageState.finishLoad()
                view?.onLoadFailed(code, msg, type)
            }
        }))
    }
}
