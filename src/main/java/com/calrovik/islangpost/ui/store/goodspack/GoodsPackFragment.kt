/*
 * Shows a paged, pull-to-refresh list of goods packages; a package tap opens payment and an image
 * tap opens the photo viewer. Every load goes through requestGoods with a request type: 0 is a
 * first load with the full loading view, 1 is a swipe refresh and 2 is the next page, and the
 * presenter's pager decides whether that type may start. Results come back through onLoadSucceeded
 * or onLoadFailed, which replace or append adapter data and switch the load-state layout. The
 * first load runs on the first resume, after onActivityCreated has built the views.
 */
package com.calrovik.islangpost.ui.store.goodspack

import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.GoodsPackage
import com.calrovik.islangpost.ui.photo.PhotoActivity
import com.calrovik.islangpost.ui.store.pay.PayActivity
import com.calrovik.islangpost.util.ClickThrottle
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import com.calrovik.islangpost.widget.recyclerview.LoadMoreRecyclerView
import decoration.SpaceItemDecoration
import app.goods.list.GoodsPackageListPresenter as GoodsPackPresenter
import app.goods.list.GoodsPackageListView as GoodsPackView
import mvp.BaseMvpFragment
import app.util2.DensityUtils
import common.GlobalConfig

class GoodsPackFragment : BaseMvpFragment<GoodsPackView, GoodsPackPresenter>(), GoodsPackView {

    var loadStateLayout: ContainLoadStateFrameLayout? = null
    var swipeRefresh: SwipeRefreshLayout? = null
    var recyclerView: LoadMoreRecyclerView? = null
    var adapter: GoodsPackageAdapter? = null
    /**
     * Set on the first resume so later resumes only restore the view state; cleared after a failed
     * first load so the next resume tries again.
     */
    private var hasRequested = false

    override fun getLayoutId(): Int = R.layout.frament_store_goods

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        Log.e("测试", "${GoodsPackFragment::class.java.getSimpleName()} 套餐 , onResume")
        refreshIfNeeded()
    }

    private fun refreshIfNeeded() {
        if (!hasRequested) {
            hasRequested = true
            loadFirstPage()
        } else if (adapter?.dataCount == 0) {
            loadStateLayout?.showEmpty()
        } else {
            loadStateLayout?.showContent()
        }
    }

    private fun loadFirstPage() {
        requestGoods(0, 0)
    }

    private fun initViews() {
        loadStateLayout = view?.findViewById(R.id.llLoadState)
        // Reload from an error view repeats a first load, loading view included.
        loadStateLayout?.setReloadListener { requestGoods(0, 0) }

        swipeRefresh = view?.findViewById(R.id.swipeRefresh)
        swipeRefresh?.setOnRefreshListener { requestGoods(1, 0) }

        recyclerView = view?.findViewById(R.id.recyclerView)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.setLayoutManager(LinearLayoutManager(activity))
        val decoration = SpaceItemDecoration(0, DensityUtils.dpToPx(requireContext(), 15f))
        decoration.setFirstEnabled(false)
        decoration.setLastEnabled(false)
        recyclerView?.addItemDecoration(decoration)
        recyclerView?.setLoadMoreListener {
            // With currentPage 3 the request asks for page 4; with no presenter the scroll does
            // nothing.
            val goodsPresenter = presenter ?: return@setLoadMoreListener
            requestGoods(2, goodsPresenter.pager.currentPage + 1)
        }

        // An existing adapter is kept so its data survives a view rebuild; listeners are set again
        // each time.
        if (adapter == null) {
            adapter = GoodsPackageAdapter()
        }
        adapter?.setImageClickListener { view, url ->
            if (url != null) {
                PhotoActivity.start(requireActivity(), view, url)
            }
        }
        adapter?.setPackageClickListener { goods ->
            if (!ClickThrottle.isIntervalElapsed()) return@setPackageClickListener
            PayActivity.startWithGoodsPackage(requireActivity(), goods)
        }
        recyclerView?.setAdapter(adapter)
    }

    private fun requestGoods(requestType: Int, currentPage: Int) {
        // If the pager refuses this type, a refresh spinner is stopped after 200 ms so the gesture
        // does not leave it spinning; other types simply return.
        if (!presenter!!.pager.canLoad(requestType, true)) {
            if (requestType == 1) {
                swipeRefresh?.postDelayed({
                    swipeRefresh?.setRefreshing(false)
                }, 200)
            }
            return
        }
        if (requestType == 0) {
            loadStateLayout?.showLoading()
        }
        presenter?.loadGoods(requestType, currentPage)
    }

    // ------------------------------------------------------------------ GoodsPackView callbacks

    override fun onLoadSucceeded(
        code: Int,
        message: String?,
        requestType: Int,
        hasMore: Boolean,
        list: ArrayList<GoodsPackage>?,
    ) {
        swipeRefresh?.setRefreshing(false)
        val goodsAdapter = adapter ?: return
        when (requestType) {
            0, 1 -> goodsAdapter.setData(list)
            2 -> goodsAdapter.appendData(list)
        }
        goodsAdapter.setHasMore(hasMore)
        // Only first loads and refreshes can show the empty view; an empty next page keeps the
        // content.
        if (requestType == 0 || requestType == 1) {
            if (goodsAdapter.dataCount == 0) {
                loadStateLayout?.showEmpty()
                return
            }
        }
        loadStateLayout?.showContent()
    }

    override fun onLoadFailed(
        code: Int,
        message: String?,
        requestType: Int,
    ) {
        swipeRefresh?.setRefreshing(false)
        val goodsAdapter = adapter ?: return
        // Failures on a refresh, on a next page, or with data shown leave the view as it is; only
        // an empty first load shows an error and can be retried on resume.
        if (requestType == 0 && goodsAdapter.dataCount == 0) {
            hasRequested = false
            // This code picks the network error view over the generic failure view.
            if (GlobalConfig.CODE_NETWORK_ERROR == code) {
                loadStateLayout?.showNetworkError()
            } else {
                loadStateLayout?.showDefaultFailure()
            }
        }
    }
}
