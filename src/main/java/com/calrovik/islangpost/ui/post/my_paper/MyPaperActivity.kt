/*
 * Shows a paginated list of Goods with pull-to-refresh and load-more, leaving the fetching to
 * MyPaperPresenter, which answers through onDataLoaded or onError. Back, reload, refresh and
 * load-more events all funnel into loadPage, which asks the presenter's pageState whether a
 * request may start before calling requestPage. The presenter's pageState holds the shared paging
 * position (currentPage) that load-more reads. The callbacks stop the refresh spinner, then update
 * the adapter and switch the load-state layout between loading, content, empty and error views.
 */
package com.calrovik.islangpost.ui.post.my_paper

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
import paper.MyPaperAdapter
import paper.MyPaperPresenter
import paper.MyPaperView
import common.GlobalConfig

class MyPaperActivity : BaseActivity<MyPaperView, MyPaperPresenter>(), MyPaperView {

    private var loadStateLayout: ContainLoadStateFrameLayout? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: LoadMoreRecyclerView? = null
    private var adapter: MyPaperAdapter? = null

    companion object Launcher {

        fun start(context: Context) {
            context.startActivity(Intent(context, MyPaperActivity::class.java))
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_paper
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run before the first request so that showLoading and the result callbacks
        // find the views already bound.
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
        // Refresh asks for page 0 again but leaves the current list on screen until onDataLoaded
        // replaces it.
        loadPage(1, 0)
    }

    private fun onLoadMoreRequested() {
        // The next page comes from pageState, so currentPage 3 requests page 4; with no presenter,
        // nothing is requested.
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

        adapter = MyPaperAdapter()
        // Clicks that carry a null URL are ignored.
        adapter?.setPhotoClickListener { view, url -> url?.let { PhotoActivity.start(this, view, it) } }
        recyclerView?.setAdapter(adapter)
    }

    // loadType: 0 = first load, 1 = pull-to-refresh, 2 = load more
    private fun loadPage(loadType: Int, nextPageParam: Int) {
        // The `!!` throws if the presenter is not yet set, so this needs the presenter to exist
        // once super.onCreate returns; a refused check sends no request.
        val canLoad = presenter!!.pageState.canLoad(loadType, true)
        if(!canLoad) {
            if (loadType == 1) {
                // A refused refresh gets no callback, so the spinner the swipe gesture started is
                // stopped here after 200 ms.
                refreshLayout?.postDelayed({ stopRefresh() }, 200)
            }
            return
        }
        if (loadType == 0) {
            // Only the first load covers the screen with the loading view; refresh and load-more
            // keep the list visible.
            loadStateLayout?.showLoading()
        }
        presenter?.requestPage(loadType, nextPageParam)
    }

    private fun stopRefresh() {
        refreshLayout?.setRefreshing(false)
    }

    override fun onError(code: Int, message: String?, loadType: Int) {
        // The spinner is cleared on every outcome, whatever loadType failed.
        refreshLayout?.setRefreshing(false)

        if (adapter == null) return

        // Error screens appear only when a first load fails with nothing to show; failed refreshes
        // and load-mores keep the existing items.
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
            // First load and refresh replace the list, while load-more appends to it.
            adapter?.setData(list)
        } else if (loadType == 2) {
            adapter?.addData(list)
        }
        adapter?.setHasMore(hasMore)

        // Only a replacing load that leaves zero items shows the empty view; an empty load-more
        // page still shows content.
        if ((loadType == 0 || loadType == 1) && adapter?.getDataCount() == 0) {
            loadStateLayout?.showEmpty()
        } else {
            loadStateLayout?.showContent()
        }
    }
}
