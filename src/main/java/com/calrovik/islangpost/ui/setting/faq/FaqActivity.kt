/*
 * Shows a paged list of FAQ entries with loading, empty and error states around it. Each request
 * goes through requestPage, which asks the presenter's list state whether that kind of load may
 * start, and then calls loadFaqs. Results return through onFaqsLoaded or onFaqsError, tagged with
 * the same loadType, which decides whether the adapter's data is replaced or appended and which
 * load state to show. Load type 0 is the first load, 1 also replaces the data, and 2 appends the
 * next page.
 */
package com.calrovik.islangpost.ui.setting.faq

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.faq.FaqAdapter
import app.faq.FaqPresenter
import app.faq.FaqView
import app.util2.DensityUtils
import decoration.SpaceItemDecoration
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Faq
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import com.calrovik.islangpost.widget.load.LoadStateView
import com.calrovik.islangpost.widget.recyclerview.LoadMoreRecyclerView
import common.GlobalConfig

/**
 * 常见问题
 */
class FaqActivity : BaseActivity<FaqView, FaqPresenter>(), FaqView {
    companion object FaqLauncher {
        fun start(context: Context) {
            val intent = Intent(context, FaqActivity::class.java)
            context.startActivity(intent)
        }
    }

    var loadStateLayout: ContainLoadStateFrameLayout? = null
    var recyclerView: LoadMoreRecyclerView? = null
    var adapter: FaqAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        refresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_faq
    }

    /**
     * The first load always asks for page 0.
     */
    private fun refresh() {
        requestPage(0, 0)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun initView() {
        findViewById<View>(R.id.ivBack).setOnClickListener {
            onBackClicked(it)
        }
        // A reload tap repeats the first-page load, whatever load state the layout reports.
        loadStateLayout = findViewById<ContainLoadStateFrameLayout>(R.id.llLoadState).apply {
            this?.setReloadListener {
                onReloadClicked(it)
            }
        }

        // Scrolling to the end triggers onLoadMore. The decoration adds an 8 dp space between
        // items.
        recyclerView = findViewById<LoadMoreRecyclerView>(R.id.recyclerView).apply {
            this?.setHasFixedSize(true)
            this?.layoutManager = LinearLayoutManager(this@FaqActivity)
            this?.addItemDecoration(
                SpaceItemDecoration(
                    0, DensityUtils.dp2pxInt(
                        this@FaqActivity,
                        8F
                    )
                )
            )
            this?.setLoadMoreListener {
                onLoadMore()
            }
        }
        // The adapter is created after the RecyclerView, so the view is already found when this is
        // attached.
        adapter = FaqAdapter().apply {
            this@FaqActivity.recyclerView?.adapter = this
        }
    }

    private fun onReloadClicked(loadState: LoadStateView.LoadState) {
        requestPage(0, 0)
    }

    private fun onLoadMore() {
        // The next page is currentPage + 1, so if currentPage is 2 the request is for page 3.
        // Nothing happens when the presenter is null.
        val index = presenter?.listState?.currentPage ?: return

        requestPage(2, index + 1)
    }

    // loadType：0 为首次加载，2 为加载更多
    private fun requestPage(loadType: Int, pageIndex: Int) {
        // The list state's answer gates every request. When it refuses, nothing is shown or
        // requested.
        val load =
            presenter!!.listState.canLoad(loadType, true)
        if (!load) {
            return
        }

        // Only the first load covers the list with the full loading state. Load-more requests keep
        // the current content visible.
        if (loadType == 0) {
            loadStateLayout?.showLoading()
        }

        presenter?.loadFaqs(loadType, pageIndex)
    }

    /**
     * Handles only first-load errors, and only when the list is still empty. Errors for other load
     * types leave the screen as it is.
     */
    override fun onFaqsError(code: Int, msg: String?, loadType: Int) {
        val adapter = adapter ?: return

        when (loadType) {
            0 -> {
                if (adapter.getDataSize() == 0) {
                    // A network failure code gets its own error view, and any other code gets the
                    // generic one.
                    if (GlobalConfig.CODE_NETWORK_ERROR == code) {
                        loadStateLayout?.showNetworkError()
                    } else {
                        loadStateLayout?.showError()
                    }
                }
            }
        }
    }

    override fun onFaqsLoaded(
        code: Int,
        msg: String?,
        loadType: Int,
        hasMore: Boolean,
        data: ArrayList<Faq>?
    ) {
        val adapter = adapter ?: return

        // Load types 0 and 1 replace the list, and 2 appends a page. Any other type leaves the
        // data untouched but still updates hasMore.
        when (loadType) {
            0,
            1 -> adapter.setData(data)
            2 -> adapter.addData(data)
        }
        adapter.setHasMore(hasMore)

        // The empty state is considered only after a replacing load. An appended page always shows
        // the content.
        if (loadType == 0 || loadType == 1) {
            if (adapter.getDataSize() == 0) {
                loadStateLayout?.showEmpty()
            } else {
                loadStateLayout?.showContent()
            }
        } else {
            loadStateLayout?.showContent()
        }

    }
}
