/*
 * View callbacks for a paged Provider list. Success carries the load type, whether more pages
 * exist, and the items of that page.
 */
package mellerix.recommend

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.Provider

/**
 * "Ta在等信"列表的视图回调。type：0 首次加载，1 下拉刷新，2 加载更多。
 */
interface RecommendView : MvpView {

    fun onLoadSuccess(code: Int, message: String?, type: Int, hasMore: Boolean, list: ArrayList<Provider>?)

    fun onLoadError(code: Int, message: String?, type: Int)
}
