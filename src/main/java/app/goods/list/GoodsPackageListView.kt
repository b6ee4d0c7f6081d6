/*
 * Only onLoadSucceeded and onLoadFailed need implementing; overriding either default forwarder
 * stops presenter results from reaching them.
 */
package app.goods.list

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.GoodsPackage

/**
 * 套餐列表的 View：GoodsPackFragment 实现 onLoadSucceeded / onLoadFailed，
 * GoodsPackageListPresenter 回调 onLoadSuccess / onLoadError，两者相连。
 */
interface GoodsPackageListView : MvpView {

    fun onLoadSucceeded(code: Int, msg: String?, type: Int, hasMore: Boolean, list: ArrayList<GoodsPackage>?)

    fun onLoadFailed(code: Int, msg: String?, type: Int)

    /**
     * All arguments, including a null list, pass through unchanged.
     */
    fun onLoadSuccess(code: Int, msg: String?, type: Int, hasMore: Boolean, list: ArrayList<GoodsPackage>?) =
        onLoadSucceeded(code, msg, type, hasMore, list)

    fun onLoadError(code: Int, msg: String?, type: Int) = onLoadFailed(code, msg, type)
}
