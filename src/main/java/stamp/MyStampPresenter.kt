/*
 * Pages through PostApi.getMyStamps 20 items at a time, reusing the paper list's view contract and
 * adapter with only the image options changed. On success, each response is stored in pageState
 * before the view is called. This way hasMore reflects the page that just arrived.
 */
package stamp

import app.api.PostApi
import app.callback.ApiCallback
import app.mvp.BasePresenter
import app.startup.ImageOptions
import app.util2.PagingHelper
import com.calrovik.islangpost.data.bean.wrapper.StampListWrapper
import paper.MyPaperAdapter

/** 我的邮票列表，与我的信纸列表相同 */
typealias MyStampView = paper.MyPaperView

class MyStampPresenter : BasePresenter<MyStampView>() {

    val pageState = PagingHelper()

    fun requestPage(type: Int, page: Int) {
        // type is never sent to the server; it only travels back to the view.
        pageState.request = PostApi.getMyStamps(lifecycleProvider, page, 20, object : ApiCallback<StampListWrapper?>() {
            override fun onSuccess(code: Int, msg: String?, data: StampListWrapper?) {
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

class MyStampAdapter : MyPaperAdapter(ImageOptions.getStampRoundedOptions())
