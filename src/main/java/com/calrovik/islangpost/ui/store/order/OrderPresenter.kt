/*
 * Loads store orders 20 per page through PostApi.getStoreOrders and reports each result to
 * OrderView with the caller's type echoed back.
 */
package com.calrovik.islangpost.ui.store.order

import app.api.PostApi
import app.mvp.BasePresenter
import app.util2.PagingHelper
import callback.ApiCallback
import com.calrovik.islangpost.data.bean.wrapper.OrderListWrapper

/**
 * 我的订单：按页（每页 20 条）加载。
 */
class OrderPresenter : BasePresenter<OrderView>() {

    /**
     * Public because OrderActivity asks it whether to load and which page comes next.
     */
    val pager = PagingHelper()

    fun loadOrders(type: Int, page: Int) {
        pager.load(PostApi.getStoreOrders(lifecycleProvider, page, 20, object : ApiCallback<OrderListWrapper>() {
            override fun onSuccess(code: Int, msg: String?, data: OrderListWrapper?) {
                // update runs before hasMore is read, so the flag reflects this page. finishLoad
                // runs on both success and failure.
                pager.update(data?.list, page)
                pager.finishLoad()
                view?.onOrdersLoaded(code, msg, type, pager.hasMore(), data?.list)
            }

            override fun onFailure(e: Throwable?, code: Int, msg: String?) {
                pager.finishLoad()
                view?.onLoadFailed(code, msg, type)
            }
        }))
    }
}
