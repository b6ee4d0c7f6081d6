/*
 * Fetches pick-up records 20 per page and reports them to LetterRecordView, passing back the
 * caller's request type. The running request handle is kept in paging. Each callback finishes the
 * load in paging before it notifies the view.
 */
package letterlist

import app.api.PostApi
import app.callback.ApiCallback
import app.mvp.BasePresenter
import app.mvp.MvpView
import app.util2.PagingHelper
import com.calrovik.islangpost.data.bean.Letter
import com.calrovik.islangpost.data.bean.wrapper.LetterListWrapper

/**
 * 捞信记录；type 为请求类型（0 首次加载，1 下拉刷新，2 加载更多）
 */
interface LetterRecordView : MvpView {

    fun onLoadSuccess(code: Int, msg: String?, type: Int, hasMore: Boolean, list: ArrayList<Letter>?)

    fun onLoadError(code: Int, msg: String?, type: Int)
}

class LetterRecordPresenter : BasePresenter<LetterRecordView>() {

    /**
     * The fragment reads this to decide whether a load may start and which page comes next.
     */
    val paging = PagingHelper()

    /**
     * action 0 为捞到的信，1 为寄出的随机信
     */
    fun loadRecords(action: Int, type: Int, page: Int) {
        paging.request = PostApi.getPickUpRecords(lifecycleProvider, action, page, 20,
            object : ApiCallback<LetterListWrapper?>() {
                override fun onSuccess(code: Int, msg: String?, data: LetterListWrapper?) {
                    // paging takes the list and the page before hasMore is read for the view.
                    paging.setData(data?.list, page)
                    paging.finishLoad()
                    view?.onLoadSuccess(code, msg, type, paging.hasMore(), data?.list)
                }

                override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                    paging.finishLoad()
                    view?.onLoadError(code, msg, type)
                }
            })
    }
}
