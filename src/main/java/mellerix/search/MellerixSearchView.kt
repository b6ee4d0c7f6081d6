/*
 * View callbacks for a paged Provider list. The action value comes back unchanged, so the page can
 * tell a first load, a refresh and a load-more apart.
 */
package mellerix.search

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.Provider

/**
 * 笔友搜索、关注、粉丝列表的视图回调。action：0 首次加载，1 下拉刷新，2 加载更多。
 */
interface MellerixSearchView : MvpView {

    fun showLoading(loading: Boolean)

    fun onRequestError(code: Int, msg: String?, action: Int)

    fun onDataLoaded(code: Int, msg: String?, action: Int, hasMore: Boolean, list: ArrayList<Provider>?)
}
