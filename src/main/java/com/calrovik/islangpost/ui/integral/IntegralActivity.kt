/*
 * Shows a paged list of Integral records with pull-to-refresh and load-more, asking the presenter
 * to load and drawing what it reports back through onLoadSuccess and onLoadFailed. Every request
 * goes through loadData with a type code: 0 for first load, 1 for refresh and 2 for load-more. The
 * presenter passes that type back, so the callbacks know whether to replace or append rows. The
 * adapter on recyclerView holds the shown rows and also shows the error and footer states, so
 * initView must run before any load.
 */
package com.calrovik.islangpost.ui.integral

import app.integral.IntegralAdapter
import app.integral.IntegralPresenter
import app.integral.IntegralView
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Integral
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.widget.load.LoadStateView
import com.calrovik.islangpost.widget.recyclerview.LoadMoreRecyclerView
import common.GlobalConfig

class IntegralActivity : BaseActivity<IntegralView, IntegralPresenter>(), IntegralView {

    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: LoadMoreRecyclerView? = null

    override fun getLayoutId(): Int = R.layout.activity_integral_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        loadFirstPage()
    }

    private fun loadFirstPage() {
        loadData(0, 0)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onRefreshRequested() {
        loadData(1, 0)
    }

    /**
     * Load-more asks for the page after the one the presenter's paging last recorded, e.g. page 3
     * when paging.page is 2; with no presenter nothing is requested.
     */
    private fun onLoadMoreRequested() {
        val currentPresenter = presenter ?: return
        val lastPage = currentPresenter.paging.page
        loadData(2, lastPage + 1)
    }

    /**
     * A retry from the adapter's error state restarts as a first load from page 0, whatever state
     * is passed in.
     */
    private fun onRetryRequested(loadState: LoadStateView.LoadState?) {
        loadData(0, 0)
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { view: View -> this.onBackClicked(view) }

        swipeRefreshLayout = findViewById(R.id.swipeRefresh)
        swipeRefreshLayout?.setOnRefreshListener { this.onRefreshRequested() }

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.setLoadMoreListener { this.onLoadMoreRequested() }

        // 初始化一个 Adapter
        val adapter = IntegralAdapter { onRetryRequested(it) }
        recyclerView?.adapter = adapter

    }

    // type：0 首次加载，1 下拉刷新，2 加载更多
    private fun loadData(type: Int, page: Int) {
        // When paging refuses the request, a pull-to-refresh spinner is still stopped, after a 200
        // ms delay, so it does not keep spinning.
        if (!presenter.paging.canLoad(type, true)) {
            if (type == 1) {
                swipeRefreshLayout?.postDelayed({ this.stopRefreshing() }, 200L)
            }
            return
        }

        // A first load empties the list and resets its footer, and pull-to-refresh stays enabled
        // only while the adapter holds data.
        if (type == 0) {
            recyclerView?.let {
                val adapter = it.adapter as IntegralAdapter
                adapter.clear()
                adapter.resetFooter()
                swipeRefreshLayout?.isEnabled = adapter.hasData()
            }
        }

        presenter?.loadIntegrals(type, page)
    }

    private fun stopRefreshing() {
        swipeRefreshLayout?.isRefreshing = false
    }

    override fun onLoadFailed(code: Int, msg: String?, type: Int) {

        if (recyclerView?.adapter == null) return
        val adapter = recyclerView?.adapter as IntegralAdapter

        // 首次加载失败且没有数据时显示错误状态
        if (type == 0 && adapter.dataCount == 0) {
            if (GlobalConfig.CODE_NETWORK_ERROR == code) {
                adapter.showNetworkError()
            } else {
                adapter.showFailure()
            }
        }

        // Both outcomes stop the refresh spinner and enable pull-to-refresh only when rows remain.
        swipeRefreshLayout?.isRefreshing = false
        swipeRefreshLayout?.isEnabled = adapter.hasData()
    }

    override fun onLoadSuccess(code: Int, msg: String?, type: Int, hasMore: Boolean, list: ArrayList<Integral>?) {

        if (recyclerView?.adapter == null) return
        val adapter = recyclerView?.adapter as IntegralAdapter

        // 处理数据的填装
        when (type) {
            // Types 0 and 1 replace the rows and type 2 appends them; any other type leaves the
            // rows as they are but still updates hasMore.
            0, 1 -> adapter.setData(list)
            2 -> adapter.addData(list)
        }

        adapter.setHasMore(hasMore)

        swipeRefreshLayout?.isRefreshing = false
        swipeRefreshLayout?.isEnabled = adapter.hasData()
    }

    companion object {

        /**
         * Opens the screen from any Context with no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, IntegralActivity::class.java)
            context.startActivity(intent)
        }
    }
}
