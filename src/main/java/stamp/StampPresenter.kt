/*
 * Loads store stamp pages for a StampView and hands each request to loader. On success it records
 * the page before reporting hasMore. A failure only ends the load and passes type, code and
 * message back.
 */
package stamp

import app.api.PostApi
import app.mvp.BasePresenter
import app.util2.PagingHelper
import callback.ApiCallback
import com.calrovik.islangpost.data.bean.wrapper.StampListWrapper

/**
 * 商城邮票列表：按页（每页 20 条）加载。
 */
class StampPresenter : BasePresenter<StampView>() {

    val loader = PagingHelper()

    /**
     * 加载邮票列表，type 只回传给 view
     */
    fun loadGoods(type: Int, page: Int) {
        loader.load(PostApi.getStoreStamps(lifecycleProvider, page, 20, object : ApiCallback<StampListWrapper>() {
            override fun onSuccess(code: Int, msg: String?, data: StampListWrapper?) {
                // The page is recorded here so that the hasMore read two lines later already
                // counts it.
                loader.update(data?.list, page)
                loader.finishLoad()
                view?.onGoodsLoaded(code, msg, type, loader.hasMore(), data?.list)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                loader.finishLoad()
                view?.onLoadError(code, msg, type)
            }
        }))
    }
}
