/*
 * Shows the user's store orders with pull-to-refresh, load-more and a layout for loading, empty
 * and error states. Every load goes through loadOrders, which first asks presenter.pager whether
 * loading is allowed. The OrderView callbacks then decide whether the list is replaced or appended
 * and which state the layout shows.
 */
package com.calrovik.islangpost.ui.store.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Order
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.store.order.detail.OrderDetailActivity
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import com.calrovik.islangpost.widget.recyclerview.LoadMoreRecyclerView
import common.GlobalConfig

/**
 * 我的订单：分页列表，点一条订单打开订单详情。type：0 首次加载，1 下拉刷新，2 加载更多。
 */
class OrderActivity : BaseActivity<OrderView, OrderPresenter>(), OrderView {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, OrderActivity::class.java))
        }
    }

    private var loadStateLayout: ContainLoadStateFrameLayout? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    private val adapter = OrderAdapter()

    override fun getLayoutId(): Int = R.layout.activity_order_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }

        loadStateLayout = findViewById(R.id.llLoadState)
        // Retry starts over with a first load of page 0, which also shows the loading view.
        loadStateLayout?.setReloadListener { loadOrders(0, 0) }

        swipeRefresh = findViewById(R.id.swipeRefresh)
        swipeRefresh?.setOnRefreshListener { loadOrders(1, 0) }

        val recyclerView = findViewById<LoadMoreRecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Requests the page after presenter.pager.currentPage; for example, currentPage 2 asks for
        // page 3.
        recyclerView.setLoadMoreListener { loadOrders(2, presenter.pager.currentPage + 1) }
        adapter.setOnItemClickListener { _, order: Order? ->
            if (order != null) OrderDetailActivity.start(this, order)
        }
        recyclerView.adapter = adapter

        loadOrders(0, 0)
    }

    private fun loadOrders(type: Int, page: Int) {
        // When the pager refuses, the pull-to-refresh spinner is stopped so it does not keep
        // spinning.
        if (!presenter.pager.canLoad(type, true)) {
            if (type == 1) swipeRefresh?.isRefreshing = false
            return
        }
        // Only a first load covers the screen with the loading view; refresh and load-more keep
        // the list visible.
        if (type == 0) {
            loadStateLayout?.showLoading()
        }
        presenter.loadOrders(type, page)
    }

    override fun onOrdersLoaded(code: Int, msg: String?, type: Int, hasMore: Boolean, list: ArrayList<Order>?) {
        swipeRefresh?.isRefreshing = false
        // Load-more appends; a first load or a refresh replaces the whole list.
        if (type == 2) adapter.addData(list) else adapter.setData(list)
        adapter.setHasMore(hasMore)
        // The state follows the adapter's total count, so an empty extra page still leaves the
        // list shown.
        if (adapter.dataCount == 0) {
            loadStateLayout?.showEmpty()
        } else {
            loadStateLayout?.showContent()
        }
    }

    override fun onLoadFailed(code: Int, msg: String?, type: Int) {
        // A refresh or load-more failure, or one with rows already shown, only stops the spinner
        // and keeps the list as it is.
        swipeRefresh?.isRefreshing = false
        // 只有首次加载失败且没有数据时才整页显示错误，1000000002 为网络异常
        if (type == 0 && adapter.dataCount == 0) {
            if (code == GlobalConfig.CODE_NETWORK_ERROR) {
                loadStateLayout?.showNetworkError()
            } else {
                loadStateLayout?.showDefaultFailure()
            }
        }
    }
}
