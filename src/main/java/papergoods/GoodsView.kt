/*
 * Callbacks for the paged store list. type is passed back unchanged from the load request.
 */
package papergoods

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.Goods

/**
 * 信纸列表的 View。type：0 首次加载，1 下拉刷新，2 加载更多。
 */
interface GoodsView : MvpView {

    fun onGoodsLoaded(code: Int, message: String?, type: Int, hasMore: Boolean, list: ArrayList<Goods>?)

    fun onLoadFailed(code: Int, message: String?, type: Int)
}
