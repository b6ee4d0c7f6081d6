/*
 * Callbacks for stamp goods pages; errors carry type too, so the view knows which kind of load
 * failed.
 */
package stamp

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.Goods

/**
 * 邮票列表的 View。type：0 首次加载，1 下拉刷新，2 加载更多。
 */
interface StampView : MvpView {

    fun onGoodsLoaded(code: Int, msg: String?, type: Int, hasNextPage: Boolean, goodses: ArrayList<Goods>?)

    fun onLoadError(code: Int, msg: String?, type: Int)
}
