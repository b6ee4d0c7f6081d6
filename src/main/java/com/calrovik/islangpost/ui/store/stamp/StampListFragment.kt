/*
 * Shows the stamp goods as a three-column grid with pull-to-refresh and load-more. Every request
 * first passes presenter.loader.tryStart and then calls presenter.loadGoods. Results come back
 * through onGoodsLoaded or onLoadError, tagged with the same type (0 first load, 1 refresh, 2
 * more). The first load fires on the first onResume; a failed first load resets that flag so a
 * later resume tries again. Tapping an item opens a single reused GoodsDetailDialog, which starts
 * PayActivity.
 */
package com.calrovik.islangpost.ui.store.stamp

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Goods
import com.calrovik.islangpost.ui.store.pay.PayActivity
import com.calrovik.islangpost.util.ClickThrottle
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import com.calrovik.islangpost.widget.recyclerview.LoadMoreRecyclerView
import app.popup.GoodsDetailDialog
import stamp.GoodsAdapter
import stamp.StampPresenter
import stamp.StampView
import base.BaseMvpFragment
import common.GlobalConfig

class StampListFragment : BaseMvpFragment<StampView, StampPresenter>(), StampView {

    var loadStateLayout: ContainLoadStateFrameLayout? = null
    var refreshLayout: SwipeRefreshLayout? = null
    var recyclerView: LoadMoreRecyclerView? = null
    var goodsAdapter: GoodsAdapter? = null
    // 商品Dialog
    private var goodsDialog: GoodsDetailDialog? = null
    // 标记商品数据是否已经拉取过
    private var firstLoaded = false

    override fun getLayoutId(): Int = R.layout.frament_store_goods

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Views are looked up here through the fragment's root view, so initViews needs
        // onCreateView to have run first.
        initViews()
    }

    override fun onResume() {
        super.onResume()

        // Each resume either starts the first load or re-shows the empty or content state from the
        // adapter's current data.
        updateLoadState()
    }

    // type: 0 首次加载, 1 下拉刷新, 2 加载更多
    override fun onGoodsLoaded(code: Int, msg: String?, type: Int, hasNextPage: Boolean,
                               goodses: ArrayList<Goods>?) {
        refreshLayout?.isRefreshing = false
        // A result that arrives before initViews has created the adapter is dropped; only the
        // refresh spinner is stopped.
        if (goodsAdapter == null) return
        when (type) {
            0, 1 -> goodsAdapter?.setData(goodses)
            2 -> goodsAdapter?.addData(goodses)
        }
        goodsAdapter?.setHasMore(hasNextPage)
        // Only a first load or a refresh can switch to the empty state; a load-more that adds
        // nothing still shows content.
        if (type == 0 || type == 1) {
            if (goodsAdapter?.dataCount == 0) {
                loadStateLayout?.showEmpty()
                return
            }
        }
        loadStateLayout?.showContent()
    }

    override fun onLoadError(code: Int, msg: String?, type: Int) {
        refreshLayout?.isRefreshing = false
        if (goodsAdapter == null) return
        // Failures get an error screen only when the first load has left the list empty; refresh
        // and load-more errors keep the current items. Resetting firstLoaded makes the next
        // onResume call loadFirstPage again.
        if (type == 0 && goodsAdapter?.dataCount == 0) {
            // 首页加载失败
            firstLoaded = false
            if (GlobalConfig.CODE_NETWORK_ERROR == code) {
                // 网络异常
                loadStateLayout?.showNetworkError()
            } else {
                // 服务器异常
                loadStateLayout?.showDefaultFailure()
            }
        }
    }

    private fun initViews() {
        loadStateLayout = view?.findViewById<ContainLoadStateFrameLayout>(R.id.llLoadState)?.apply {
            setReloadListener { loadFirstPage() }
        }

        refreshLayout = view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.apply {
            // A refresh asks for page 0 as type 1, so its result replaces the adapter data instead
            // of being appended.
            setOnRefreshListener { loadGoods(1, 0) }
        }

        val gridLayoutManager = GridLayoutManager(activity, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The last adapter position takes all 3 spans and sits on its own row.
                    // Example: with itemCount 10, position 9 spans 3 and positions 0–8 take 1
                    // each.
                    return if (position == (goodsAdapter?.itemCount ?: 0) - 1) 3 else 1
                }
            }
        }

        recyclerView = view?.findViewById<LoadMoreRecyclerView>(R.id.recyclerView)?.apply {
            setHasFixedSize(true)
            layoutManager = gridLayoutManager
            setLoadMoreListener {
                presenter ?: return@setLoadMoreListener
                // The next page is the loader's current page plus one, e.g. current page 2
                // requests page 3.
                loadGoods(2, presenter.loader.currentPage() + 1)
            }
        }

        // The adapter outlives view recreation, so existing data is reattached rather than
        // reloaded.
        if (goodsAdapter == null) {
            goodsAdapter = GoodsAdapter()
        }
        goodsAdapter?.setOnItemClickListener { _, goods ->
            goods ?: return@setOnItemClickListener
            // ClickThrottle drops rapid repeated taps, so a double tap cannot open the dialog
            // twice.
            if (!ClickThrottle.isValidClick()) return@setOnItemClickListener

            goods.setGoodsTypeByStamp()
            // One dialog is created lazily and rebound on later taps; its callback starts
            // PayActivity with the goods the dialog passes back.
            if (goodsDialog == null) {
                goodsDialog = GoodsDetailDialog(requireContext(), goods) {
                    PayActivity.startWithGoods(requireActivity(), it)
                }
            } else {
                goodsDialog?.bindGoods(goods)
            }
            goodsDialog?.show()
        }
        recyclerView?.adapter = goodsAdapter
    }

    private fun loadFirstPage() {
        loadGoods(0, 0)
    }

    /**
     * If tryStart rejects the request, no result callback will come. A refresh spinner would
     * therefore keep turning, so it is stopped after 200 ms.
     */
    private fun loadGoods(type: Int, page: Int) {
        // 检测状态是否可触发加载动作
        if (!presenter.loader.tryStart(type, true)) {
            // 可能是正在加载中, 也可能是没有更多页, 中断本次请求
            if (type == 1) {
                refreshLayout?.postDelayed({ stopRefreshing() }, 200)
            }
            return
        }
        if (type == 0) {
            // Only the first load shows the full-screen loading state; a refresh uses the swipe
            // spinner, and a load-more shows neither.
            loadStateLayout?.showLoading()
        }
        presenter?.loadGoods(type, page);
    }

    private fun stopRefreshing() {
        refreshLayout?.isRefreshing = false
    }

    private fun updateLoadState() {
        // Later resumes do not request data again; they only re-show the state that matches the
        // adapter's data count.
        if (!firstLoaded) {
            firstLoaded = true
            loadFirstPage()
        } else {
            if (goodsAdapter?.dataCount == 0) {
                loadStateLayout?.showEmpty()
            } else {
                loadStateLayout?.showContent()
            }
        }
    }

}
