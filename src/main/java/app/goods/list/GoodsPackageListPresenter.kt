/*
 * Loads one page of goods packages, 20 per request, through PostApi and feeds the result through
 * the shared PagingHelper before telling the view. The pager is marked complete whether the
 * request succeeds or fails, so its loading state is cleared however the call ends.
 */
package app.goods.list

import app.api.PostApi
import app.mvp.BasePresenter
import app.net.ApiCallback
import app.util2.PagingHelper
import com.calrovik.islangpost.data.bean.wrapper.GoodsPackageListWrapper

class GoodsPackageListPresenter : BasePresenter<GoodsPackageListView>() {

    val pager = PagingHelper()

    /**
     * 加载礼包列表
     */
    fun loadGoods(type: Int, page: Int) {
        pager.load(PostApi.getGoodsPackages(
            lifecycleProvider,
            page,
            20,
            object : ApiCallback<GoodsPackageListWrapper>() {
                override fun onSuccess(code: Int, msg: String?, data: GoodsPackageListWrapper?) {
                    pager.setPage(data?.list, page)
                    pager.complete()
                    // The type argument is never sent to the API. It is only handed back to the
                    // view so the caller can tell which list the result belongs to.
                    view?.onLoadSuccess(code, msg, type, pager.hasMore(), data?.list)
                }

                override fun onFailure(
                    throwable: Throwable?,
                    code: Int,
                    errorMsg: String
                ) {
                    view?.onLoadError(code, errorMsg, type)
                    pager.complete()
                }
            }))
    }
}
