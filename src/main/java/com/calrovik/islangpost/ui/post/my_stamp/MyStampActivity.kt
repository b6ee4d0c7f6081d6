/*
 * Shows a paginated list of Goods with pull-to-refresh and load-more, leaving the fetching to
 * MyStampPresenter, which answers through onDataLoaded or onError. Every user action ends in
 * loadPage, which checks the presenter's pageState before calling requestPage. The presenter's
 * pageState holds the shared paging position that load-more reads. Both callbacks stop the refresh
 * spinner, then update the adapter and choose which load-state view is shown.
 */
package com.calrovik.islangpost.ui.post.my_stamp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util2.DensityUtils
import decoration.SpaceItemDecoration
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Goods
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.photo.PhotoActivity
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import com.calrovik.islangpost.widget.load.LoadStateView
import com.calrovik.islangpost.widget.recyclerview.LoadMoreRecyclerView
import stamp.MyStampAdapter
import stamp.MyStampPresenter
import stamp.MyStampView
import common.GlobalConfig

class MyStampActivity : BaseActivity<MyStampView, MyStampPresenter>(), MyStampView {

    private var loadStateLayout: ContainLoadStateFrameLayout? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: LoadMoreRecyclerView? = null
    private var adapter: MyStampAdapter? = null

    companion object Launcher {

        fun start(context: Context) {
            context.startActivity(Intent(context, MyStampActivity::class.java))
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_stamp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The views and listeners must be bound before the first request, or showLoading and the
        // callbacks would find null views.
        initView()
        loadFirstPage()
    }

    private fun loadFirstPage() {
        loadPage(0, 0)
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onReloadClick(loadState: LoadStateView.LoadState?) {
        loadPage(0, 0)
    }

    private fun onRefreshRequested() {
        // Refresh reloads from page 0 while the old items stay visible until setData replaces
        // them.
        loadPage(1, 0)
    }

    private fun onLoadMoreRequested() {
        // With currentPage 1 in pageState, this requests page 2; if the presenter is null, the
        // block is skipped.
        presenter?.pageState?.apply {
            loadPage(2, currentPage + 1)
        }
    }

    private fun initView() {
        findViewById<View>(R.id.ivBack).setOnClickListener { v -> onBackClick(v) }

        loadStateLayout = findViewById(R.id.llLoadState)
        loadStateLayout?.setReloadListener { loadState -> onReloadClick(loadState) }

        refreshLayout = findViewById(R.id.swipeRefresh)
        refreshLayout?.setOnRefreshListener { onRefreshRequested() }

        val decoration = SpaceItemDecoration(0, (DensityUtils.dp2px(this, 10f)).toInt())
        decoration.setIncludeEdge(false)

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.addItemDecoration(decoration)
        recyclerView?.setLoadMoreListener { onLoadMoreRequested() }

        adapter = MyStampAdapter()
        // A click with a null URL opens nothing.
        adapter?.setPhotoClickListener { view, url -> url?.let { PhotoActivity.start(this, view, it) } }

        recyclerView?.setAdapter(adapter)
    }

    // loadType: 0 = first load, 1 = pull-to-refresh, 2 = load more
    private fun loadPage(loadType: Int, nextPageParam: Int) {
        // The `!!` fails if no presenter exists yet, and when pageState refuses, no request is
        // sent.
        val canLoad = presenter!!.pageState.canLoad(loadType, true)
        if(!canLoad) {
            if (loadType == 1) {
                // A refused refresh never reaches a callback, so the gesture's spinner is switched
                // off here after 200 ms.
                refreshLayout?.postDelayed({ stopRefresh() }, 200)
            }
            return
        }
        if (loadType == 0) {
            // The full-screen loading view is used only for the first load.
            loadStateLayout?.showLoading()
        }
        presenter?.requestPage(loadType, nextPageParam)
    }

    private fun stopRefresh() {
        refreshLayout?.setRefreshing(false)
    }

    override fun onError(code: Int, message: String?, loadType: Int) {
        // The refresh indicator is cleared for every failure.
        refreshLayout?.setRefreshing(false)

        if (adapter == null) return

        // Only a failed first load with an empty adapter replaces the screen with a network or
        // generic error view.
        if (loadType == 0 && adapter?.getDataCount() == 0) {
            if (GlobalConfig.CODE_NETWORK_ERROR == code) {
                loadStateLayout?.showNetworkError()
            } else {
                loadStateLayout?.showDefaultFailure()
            }
        }
    }

    override fun onDataLoaded(code: Int, message: String?, loadType: Int, hasMore: Boolean, list: ArrayList<Goods>?) {
        refreshLayout?.setRefreshing(false)

        if (adapter == null) return

        if (loadType == 0 || loadType == 1) {
            // Load types 0 and 1 replace the items, and type 2 appends the new page.
            adapter?.setData(list)
        } else if (loadType == 2) {
            adapter?.addData(list)
        }
        adapter?.setHasMore(hasMore)

        // The empty view is shown only when a first load or refresh leaves no items; a load-more
        // that adds nothing keeps the content view.
        if ((loadType == 0 || loadType == 1) && adapter?.getDataCount() == 0) {
            loadStateLayout?.showEmpty()
        } else {
            loadStateLayout?.showContent()
        }
    }
}
