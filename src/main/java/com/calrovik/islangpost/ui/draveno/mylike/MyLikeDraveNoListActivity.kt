/*
 * Shows a paged list of DraveNo items that the presenter loads, with swipe-to-refresh, load-more
 * and a retry placeholder. onCreate builds the views and then starts a first load; loadData passes
 * each request to the presenter, whose results come back through onLoadSuccess or onLoadError.
 * Three kinds of load are used: first load, refresh and load-more. The adapter, the refresh layout
 * and the presenter's paging are shared by those paths and by the event handlers. Event-bus
 * handlers change matching items in place and redraw the list, so counters stay current without
 * reloading.
 */
package com.calrovik.islangpost.ui.draveno.mylike

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.draveno.list.MyLikeAdapter
import app.draveno.list.MyLikePresenter
import app.draveno.list.DraveNoListView
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.DraveNo
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.mellerix.provider.ProviderActivity
import com.calrovik.islangpost.ui.draveno.detail.DraveNoDetailActivity
import com.calrovik.islangpost.util.ClickThrottle
import com.calrovik.islangpost.widget.load.LoadStateView
import com.calrovik.islangpost.widget.recyclerview.LoadMoreRecyclerView
import helper.EventListener
import helper.EventSubscriber
import events.CommentAddedEvent
import events.CommentDeletedEvent
import events.DynamicRefreshEvent
import events.FollowChangedEvent
import events.LikeChangedEvent
import events.ShieldChangedEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import listener.OnItemClickListener
import common.GlobalConfig

/**
 * 我赞过的树洞页面。
 *
 * 使用：在入口处通过 start(context) 跳转到该页面。
 */
class MyLikeDraveNoListActivity : BaseActivity<DraveNoListView, MyLikePresenter>(), DraveNoListView {
    /** 刷新布局。 */
    var refreshLayout: SwipeRefreshLayout? = null
    /** 列表控件。 */
    var recyclerView: LoadMoreRecyclerView? = null
    /** 列表适配器。 */
    var adapter: MyLikeAdapter? = null

    /**
     * 返回布局资源 ID。
     */
    override fun getLayoutId(): Int = R.layout.activity_tree_hole_mylike

    /**
     * Returns the event subscriber for this screen, and its handlers run on the main thread. Each
     * handler changes adapter items in place and then calls notifyDataSetChanged, which redraws
     * the whole list.
     */
    public override fun getViewHelper(): EventSubscriber? {
        return object : EventListener() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: DynamicRefreshEvent) {
                // Runs a refresh-kind load for page 0, the same request pull-to-refresh makes, so
                // the current rows stay until setNewData replaces them.
                loadData(1, 0)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: CommentAddedEvent) {
                // Scans the adapter data in order and keeps only the first item whose id matches.
                // If the data is null or nothing matches, nothing is redrawn.
                val holes = adapter?.data
                var target: DraveNo? = null
                if (holes != null) {
                    for (item in holes) {
                        if (item.id == event.draveNoId) {
                            target = item
                            break
                        }
                    }
                }
                val nonNull = target
                if (nonNull != null) {
                    // Adds one comment, for example 4 becomes 5.
                    nonNull.commentNum = nonNull.commentNum + 1
                    adapter?.notifyDataSetChanged()
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: CommentDeletedEvent) {
                val holes = adapter?.data
                var target: DraveNo? = null
                if (holes != null) {
                    for (item in holes) {
                        if (item.id == event.draveNoId) {
                            target = item
                            break
                        }
                    }
                }
                val nonNull = target
                if (nonNull != null) {
                    // Lowers the count but never below zero. For example, 0 gives nextCount -1, so
                    // the count stays 0.
                    val nextCount = nonNull.commentNum - 1
                    nonNull.commentNum = if (nextCount > 0) nextCount else 0
                    adapter?.notifyDataSetChanged()
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: LikeChangedEvent) {
                val holes = adapter?.data
                var target: DraveNo? = null
                if (holes != null) {
                    for (item in holes) {
                        if (item.id == event.draveNoId) {
                            target = item
                            break
                        }
                    }
                }
                val nonNull = target
                if (nonNull != null) {
                    // The item's like flag takes the event's value. An event ilike of 0 takes one
                    // from likeNum and any other value adds one, so 10 with ilike 1 becomes 11.
                    nonNull.ilike = event.ilike
                    nonNull.likeNum = if (event.ilike == 0) nonNull.likeNum - 1 else nonNull.likeNum + 1
                    adapter?.notifyDataSetChanged()
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: FollowChangedEvent) {
                val holes = adapter?.data
                var target: DraveNo? = null
                if (holes != null) {
                    for (item in holes) {
                        val provider = item.provider
                        // Follow and shield changes are keyed by the provider's uid, not the hole
                        // id. Holes without a provider are skipped, and every match is
                        // updated.
                        if (provider != null && provider.uid == event.uid) {
                            provider.followed = event.followed
                            target = item
                        }
                    }
                }
                // The list is redrawn only when at least one item from that uid was changed.
                val nonNull = target
                if (nonNull != null) {
                    adapter?.notifyDataSetChanged()
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: ShieldChangedEvent) {
                val holes = adapter?.data
                var target: DraveNo? = null
                if (holes != null) {
                    for (item in holes) {
                        val provider = item.provider
                        // Works like the follow handler but sets the shielded flag on every
                        // matching provider.
                        if (provider != null && provider.uid == event.uid) {
                            provider.shielded = event.shielded
                            target = item
                        }
                    }
                }
                val nonNull = target
                if (nonNull != null) {
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        refreshData()
    }

    /**
     * 初始化页面视图和交互。
     */
    private fun initView() {
        val backView = findViewById<View>(R.id.ivBack)
        backView.setOnClickListener { handleBack(this) }
        refreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // Pull-to-refresh starts off and is turned on only in onLoadSuccess.
        refreshLayout?.isEnabled = false
        refreshLayout?.setOnRefreshListener { handleRefresh(this) }
        recyclerView = findViewById<LoadMoreRecyclerView>(R.id.recyclerView)
        recyclerView?.setLayoutManager(LinearLayoutManager(this))
        recyclerView?.setLoadMoreListener { handleLoadMore(this) }
        // The adapter calls this back from its placeholder view, and any state triggers a new
        // first load.
        adapter = MyLikeAdapter { state -> handleRetry(this, state) }
        // Throttled clicks on an avatar open the provider's page, but only when the item has a
        // provider.
        adapter?.avatarListener = { hole ->
            if (ClickThrottle.isIntervalElapsed()) {
                // 匿名树洞不跳转到发布者主页
                if (hole.anonymity != 1) {
                    val provider = hole.provider
                    if (provider != null) {
                        ProviderActivity.LAUNCHER.start(this, provider)
                    }
                }
            }
        }
        adapter?.likeListener = { hole ->
            if (ClickThrottle.isIntervalElapsed()) {
                // Toggles the like flag: 0 asks for 1, and any other value asks for 0.
                val likeFlag = if (hole.ilike == 0) 1 else 0
                // The row is not changed here, and onLikeSuccess is empty, so the shown like state
                // changes only through the LikeChangedEvent handler.
                presenter?.likeHole(hole.id, likeFlag)
            }
        }
        // Throttled item clicks open the detail screen by id. A null item does nothing.
        adapter?.setOnItemClickListener(OnItemClickListener<DraveNo> { _, data ->
            if (data != null && ClickThrottle.isIntervalElapsed()) {
                DraveNoDetailActivity.start(this, data.id)
            }
        })
        recyclerView?.setAdapter(adapter)
    }

    /**
     * 初始化数据并发起请求。
     */
    private fun refreshData() {
        loadData(0, 0)
    }

    /**
     * These handlers are given the activity explicitly and only pass it on to finish or loadData.
     */
    private fun handleBack(activity: MyLikeDraveNoListActivity) {
        activity.finish()
    }

    private fun handleRefresh(activity: MyLikeDraveNoListActivity) {
        activity.loadData(1, 0)
    }

    private fun handleLoadMore(activity: MyLikeDraveNoListActivity) {
        // With no presenter, load-more does nothing.
        val likePresenter = activity.presenter ?: return
        // Load more asks for the presenter paging's current page plus one. For example, after
        // page 3 has loaded, the next request is for page 4.
        activity.loadData(2, likePresenter.paging.currentPage + 1)
    }

    private fun handleRetry(activity: MyLikeDraveNoListActivity, state: LoadStateView.LoadState?) {
        // The state is ignored, and retry always repeats the first load from page 0.
        activity.loadData(0, 0)
    }

    /**
     * 按加载类型请求指定页。
     * loadKind：0 首次加载，1 下拉刷新，2 加载更多。
     */
    private fun loadData(loadKind: Int, page: Int) {
        // The presenter's paging decides whether this kind of load may start now. Passing true
        // lets it reject a new request while one is still running.
        if (presenter.paging.canLoad(loadKind, true)) {
            if (loadKind == 0) {
                // A first load clears the old rows and shows the loading placeholder.
                adapter?.clear()
                adapter?.showLoadingView()
                // Pull-to-refresh stays off during the first load so it cannot race with it.
                // onLoadSuccess turns it back on once data arrives.
                refreshLayout?.isEnabled = false
            }
            presenter?.loadPage(loadKind, page)
        } else if (loadKind == 1 && refreshLayout != null) {
            refreshLayout?.postDelayed({
                refreshLayout?.isRefreshing = false
            }, 200)
        }
    }

    /**
     * 展示或更新列表数据。
     */
    override fun onLoadSuccess(code: Int, msg: String?, loadKind: Int, isEof: Boolean, list: ArrayList<DraveNo>?) {
        // Any successful load stops the spinner and turns pull-to-refresh on, which ends the lock
        // set during the first load.
        refreshLayout?.isRefreshing = false
        refreshLayout?.isEnabled = true
        val adapterInstance = adapter ?: return
        if (loadKind == 0 || loadKind == 1) {
            // First load and refresh replace the data, load-more appends it, and any other kind
            // only updates the end flag.
            adapterInstance.setNewData(list)
        } else if (loadKind == 2) {
            adapterInstance.addData(list)
        }
        // Passes isEof to the adapter on every successful load.
        adapterInstance.setLoadEnd(isEof)
    }

    /**
     * 展示页面状态并刷新 UI。
     */
    override fun onLoadError(code: Int, msg: String?, loadKind: Int) {
        // Errors stop the spinner but do not turn refresh back on. After a failed first load,
        // pull-to-refresh stays off and the placeholder is the only way to retry.
        refreshLayout?.isRefreshing = false
        val adapterInstance = adapter ?: return
        // Refresh and load-more errors, or a first load that fails while rows are present, show no
        // placeholder.
        if (loadKind == 0 && adapterInstance.dataCount == 0) {
            // When the first load leaves the list empty, the code decides the placeholder: exactly
            // GlobalConfig.CODE_NETWORK_ERROR shows the empty view, and any other code shows the
            // error view with retry.
            if (GlobalConfig.CODE_NETWORK_ERROR == code) {
                adapterInstance.showEmptyView()
            } else {
                adapterInstance.showErrorView()
            }
        }
    }

    /**
     * A failed like request has no effect on this screen.
     */
    override fun onLikeError(code: Int, msg: String?) {
    }

    /**
     * A successful like is not applied here either; row state depends on LikeChangedEvent.
     */
    override fun onLikeSuccess(code: Int, msg: String?, id: Long, like: Int) {
    }

    /**
     * Shows or hides the blocking dialog that the base activity provides.
     */
    override fun setLoading(show: Boolean) {
        if (show) {
            showDialog()
        } else {
            dismissDialog()
        }
    }

    companion object {
        /**
         * 启动我赞过的树洞页面。
         */
        fun start(context: Context) {
            // Starts the screen with a plain intent and no extras, and loading begins in onCreate.
            context.startActivity(Intent(context, MyLikeDraveNoListActivity::class.java))
        }
    }
}
