/*
 * OrderPresenter calls these with the type it was given, and on success also says whether more
 * pages remain.
 */
package com.calrovik.islangpost.ui.store.order

import app.mvp.MvpView
import com.calrovik.islangpost.data.bean.Order

/**
 * 我的订单列表的 View。type：0 首次加载，1 下拉刷新，2 加载更多。
 */
interface OrderView : MvpView {

    fun onOrdersLoaded(code: Int, msg: String?, type: Int, hasMore: Boolean, list: ArrayList<Order>?)

    fun onLoadFailed(code: Int, msg: String?, type: Int)
}
