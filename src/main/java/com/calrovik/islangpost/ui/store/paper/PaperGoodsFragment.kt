/*
 * Pages a three-column grid of paper goods from the presenter and opens a purchase dialog when an
 * item is tapped. Every load goes through requestPage, with the type taken from its call sites: 0
 * for the first load or a reload, 1 for swipe refresh, and 2 for the next page. requestPage asks
 * the presenter's page state whether that load may start. The presenter then reports back through
 * onGoodsLoaded or onLoadFailed with the same type. The first load waits for onResume, so
 * initialLoaded decides whether a resume loads data or only refreshes the empty or content view.
 */
package com.calrovik.islangpost.ui.store.paper

import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Goods
import com.calrovik.islangpost.ui.store.pay.PayActivity
import com.calrovik.islangpost.util.ClickThrottle
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import com.calrovik.islangpost.widget.recyclerview.LoadMoreRecyclerView
import app.popup.GoodsDetailDialog
import papergoods.GoodsPresenter
import papergoods.GoodsView
import goodslist.GoodsAdapter
import mvp.BaseMvpFragment
import common.GlobalConfig

class PaperGoodsFragment : BaseMvpFragment<GoodsView, GoodsPresenter>(),
    GoodsView {
    /**
     * Stays false until the first onResume starts page 0. A failed first load that leaves the list
     * empty resets it, so the next onResume tries again.
     */
    private var initialLoaded: Boolean = false
    var loadStateLayout: ContainLoadStateFrameLayout? = null
    var swipeRefresh: SwipeRefreshLayout? = null
    var recyclerView: LoadMoreRecyclerView? = null
    var adapter: GoodsAdapter? = null
    private var purchasePopup: GoodsDetailDialog? = null

    override fun getLayoutId(): Int =
        R.layout.frament_store_goods

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        initViews()
    }

    private fun initViews() {
        loadStateLayout = view?.findViewById(R.id.llLoadState)
        // The reload button restarts from page 0 as type 0, which brings back the full-screen
        // loading view.
        loadStateLayout?.setReloadListener { requestPage(0, 0) }

        swipeRefresh = view?.findViewById(R.id.swipeRefresh)
        swipeRefresh?.setOnRefreshListener { requestPage(1, 0) }

        val layoutManager = GridLayoutManager(activity, 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // The last item spans the full row
            override fun getSpanSize(i: Int): Int {
                // For example, with 7 items, position 6 takes all 3 spans and positions 0 to 5
                // take 1 each.
                return if (i == (adapter?.getItemCount() ?: 0) - 1) 3 else 1
            }
        }

        recyclerView = view?.findViewById(R.id.recyclerView)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.setLayoutManager(layoutManager)

        recyclerView?.setLoadMoreListener {
            val presenter = this@PaperGoodsFragment.presenter ?: return@setLoadMoreListener
            // The next page is the page state's currentPage plus one. Nothing is requested while
            // the presenter is null.
            requestPage(2, presenter.getPageState().currentPage + 1)
        }

        // The adapter is created only when there is none yet, so an existing adapter and its items
        // are reused when the views are set up again.
        if (adapter == null) {
            adapter = GoodsAdapter()
        }
        adapter?.setOnItemClickListener { view, goods ->
            if (goods == null) return@setOnItemClickListener
            // Taps that ClickThrottle rejects as too close to the previous one are dropped.
            if (!ClickThrottle.isIntervalElapsed()) return@setOnItemClickListener
            goods.setGoodsTypeByPaper()
            val popup = purchasePopup
            // A single dialog is reused. It is built on the first tap with a callback that opens
            // PayActivity for the chosen goods, and later taps only rebind it to the new goods.
            if (popup == null) {
                purchasePopup = GoodsDetailDialog(requireContext(), goods) { goods ->
                    PayActivity.startWithGoods(requireActivity(), goods)
                }
            } else {
                popup.bindGoods(goods)
            }
            purchasePopup?.show()
        }

        recyclerView?.setAdapter(adapter)
    }

    private fun loadFirstPage() {
        requestPage(0, 0)
    }

    private fun updateLoadState() {
        // On the first resume this starts loading. Later resumes only switch between the empty and
        // content views based on how many items the adapter holds.
        if (!initialLoaded) {
            initialLoaded = true
            loadFirstPage()
        } else {
            if (adapter?.getDataCount() == 0) {
                loadStateLayout?.showEmpty()
            } else {
                loadStateLayout?.showContent()
            }
        }
    }

    private fun requestPage(type: Int, page: Int) {
        // The presenter must be attached before any request; the page state it holds decides
        // whether a load of this type may start now.
        val pageState = presenter!!.getPageState()
        // When the page state refuses a refresh, the spinner is stopped after 200 ms so it does
        // not keep spinning. Refused loads of other types are simply ignored.
        if (!pageState.tryLoad(type, true)) {
            if (type == 1) {
                swipeRefresh?.postDelayed({ swipeRefresh?.setRefreshing(false) }, 200L)
            }
        } else {
            // Only the first load uses the full loading view, because a refresh already shows the
            // swipe spinner and load-more is driven by the list.
            if (type == 0) {
                loadStateLayout?.showLoading()
            }
            presenter?.loadGoods(type, page)
        }
    }

    override fun onLoadFailed(code: Int, message: String?, type: Int) {
        swipeRefresh?.setRefreshing(false)
        val currentAdapter = adapter ?: return
        // A failure changes the state view only when a first load left the list empty. Failed
        // refreshes and page loads keep the items already shown.
        if (type == 0 && currentAdapter.getDataCount() == 0) {
            initialLoaded = false
            if (GlobalConfig.CODE_NETWORK_ERROR == code) {
                loadStateLayout?.showNetworkError()
            } else {
                loadStateLayout?.showDefaultFailure()
            }
        }
    }

    override fun onGoodsLoaded(
        code: Int,
        message: String?,
        type: Int,
        hasMore: Boolean,
        list: ArrayList<Goods>?
    ) {
        swipeRefresh?.setRefreshing(false)
        val currentAdapter = adapter ?: return
        when (type) {
            // The first load and refresh replace the list, while load-more appends to it.
            0, 1 -> currentAdapter.setItems(list)
            2 -> currentAdapter.appendItems(list)
        }
        currentAdapter.setHasMore(hasMore)
        // The empty check runs only after a replacing load, so an empty appended page still shows
        // the existing content.
        if (type == 0 || type == 1) {
            if (currentAdapter.getDataCount() == 0) {
                loadStateLayout?.showEmpty()
                return
            }
        }
        loadStateLayout?.showContent()
    }

    override fun onResume() {
        super.onResume()
        Log.e("测试", "${this::class.java.simpleName} 信纸 , onResume")
        updateLoadState()
    }
}
