/*
 * Declares the view for a paged list of the user's papers and a presenter that fetches pages of
 * 20. Each response is stored in pageState before the view gets the page, its load type and
 * hasMore. A failure only ends the load.
 */
package paper

import app.api.PostApi
import app.callback.ApiCallback
import app.mvp.BasePresenter
import app.mvp.MvpView
import app.util2.PagingHelper
import com.calrovik.islangpost.data.bean.Goods
import com.calrovik.islangpost.data.bean.wrapper.PaperListWrapper

/**
 * 我的信纸列表；type 为请求类型（0 首次加载，1 下拉刷新，2 加载更多）
 */
interface MyPaperView : MvpView {

    fun onDataLoaded(code: Int, message: String?, loadType: Int, hasMore: Boolean, list: ArrayList<Goods>?)

    fun onError(code: Int, message: String?, loadType: Int)
}

class MyPaperPresenter : BasePresenter<MyPaperView>() {

    val pageState = PagingHelper()

    fun requestPage(type: Int, page: Int) {
        // Keeping the returned handle in pageState lets the paging state track the load in flight
        // until finishLoad.
        pageState.request = PostApi.getMyPapers(lifecycleProvider, page, 20, object : ApiCallback<PaperListWrapper?>() {
            override fun onSuccess(code: Int, msg: String?, data: PaperListWrapper?) {
                pageState.setData(data?.list, page)
                pageState.finishLoad()
                view?.onDataLoaded(code, msg, type, pageState.hasMore(), data?.list)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                pageState.finishLoad()
                view?.onError(code, msg, type)
            }
        })
    }
}
