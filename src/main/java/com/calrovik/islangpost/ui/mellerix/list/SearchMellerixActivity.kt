/*
 * Shows a paged list of providers in one of three modes (search results, accounts followed, fans),
 * with the mode and any search condition read from the launching Intent's extras, which the
 * companion's open helpers write. Every load goes through loadPage with an action code: 0 for
 * first load, 1 for pull-to-refresh, 2 for load-more. loadPage asks the presenter's list manager
 * whether to start, then calls search, and the presenter answers through onDataLoaded or
 * onRequestError. EventBus events on the main thread change the followed or shielded flags of
 * listed providers in place, or close the page.
 */
package com.calrovik.islangpost.ui.mellerix.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Provider
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.mellerix.provider.ProviderActivity
import com.calrovik.islangpost.ui.mellerix.search.SearchFilterActivity
import com.calrovik.islangpost.util.ClickThrottle
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import com.calrovik.islangpost.widget.recyclerview.LoadMoreRecyclerView
import event.ClosePageEvent
import event.FollowChangedEvent
import event.ShieldChangedEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import mellerix.search.MellerixSearchAdapter
import mellerix.search.MellerixSearchPresenter
import mellerix.search.MellerixSearchView
import subscriber.EventListener
import subscriber.EventSubscriber
import common.GlobalConfig

class SearchMellerixActivity : BaseActivity<MellerixSearchView, MellerixSearchPresenter>(), MellerixSearchView {
    private var loadStateLayout: ContainLoadStateFrameLayout? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: LoadMoreRecyclerView? = null
    private var adapter: MellerixSearchAdapter? = null
    /**
     * Stays MODE_SEARCH until onCreate reads the real mode from the Intent.
     */
    private var fromAction = MODE_SEARCH
    /**
     * Set only in search mode; the other modes pass null to the presenter.
     */
    private var condition: SearchFilterActivity.TempCondition? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_search_mellerix
    }

    override fun getEventSubscriber(): EventSubscriber {
        return object : EventListener() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: ClosePageEvent) {
                // Only a close event of type 0 finishes this page; other types are ignored.
                if (event.type == 0) {
                    finish()
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: FollowChangedEvent) {
                // Only the first entry with a matching uid is updated, and then the whole list is
                // redrawn.
                val provider = adapter?.dataList?.firstOrNull { it?.uid == event.uid }
                if (provider != null) {
                    provider.followed = event.followed
                    adapter?.notifyDataSetChanged()
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: ShieldChangedEvent) {
                val provider = adapter?.dataList?.firstOrNull { it?.uid == event.uid }
                if (provider != null) {
                    provider.shielded = event.shielded
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If extras exist but lack the mode key, getInt returns 0, which is MODE_SEARCH, so the
        // page behaves as a search.
        fromAction = readFromAction(this)
        if (fromAction == MODE_SEARCH) // 来自搜索
        {
            condition = readCondition(this)
        }
        initView()
        loadFirstPage()
    }

    private fun loadFirstPage() {
        loadPage(0, 0)
    }

    private fun initView() {
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        when (fromAction) {
            MODE_SEARCH -> tvTitle.text = ("查找结果")
            MODE_FOLLOWED -> tvTitle.text = ("我关注的")
            MODE_FANS -> tvTitle.text = ("我的粉丝")
        }
        loadStateLayout = findViewById(R.id.llLoadState)
        // Retrying from an error state runs a full first load again, including the loading view.
        loadStateLayout?.setReloadListener { loadPage(0, 0) }
        refreshLayout = findViewById(R.id.swipeRefresh)
        refreshLayout?.setOnRefreshListener {
            // A refresh always asks for page 0 and replaces the list when it succeeds.
            loadPage(1, 0)
        }
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.setLayoutManager(LinearLayoutManager(this))
        // Asks for the page after the list manager's current one, so currentPage 3 requests page
        // 4. Nothing happens while presenter is null.
        recyclerView?.setLoadMoreListener {
            presenter?.let {
                loadPage(
                    2,
                    it.getListManager().currentPage + 1
                )
            }
        }
        adapter = MellerixSearchAdapter()
        adapter?.setOnItemClickListener { _, data ->
            if (data == null) {
                return@setOnItemClickListener
            }
            // Drops taps that come too soon after the last one, so one item cannot open several
            // provider pages.
            if (!ClickThrottle.isIntervalElapsed()) {
                return@setOnItemClickListener
            }
            ProviderActivity.start(this, data)
        }
        recyclerView?.setAdapter(adapter)
    }

    // action: 0 first load, 1 pull to refresh, 2 load more
    private fun loadPage(action: Int, page: Int) {
        // When startLoad refuses, a refresh spinner is cleared after 200 ms so it does not stay
        // stuck. Refused first loads and load-mores return with no visible change.
        if (!presenter.getListManager().startLoad(action, true)) {
            if (action == 1) {
                refreshLayout?.postDelayed(Runnable {
                    refreshLayout?.isRefreshing = false
                }, 200)
            }
            return
        }
        // Only the first load uses the full-page loading view; a refresh already shows the swipe
        // spinner.
        if (action == 0) {
            loadStateLayout?.showLoading()
        }
        presenter?.search(action, page, fromAction, condition)
    }

    override fun showLoading(loading: Boolean) {
        if (loading) {
            showDialog()
        } else {
            dismissDialog()
        }
    }

    override fun onRequestError(code: Int, msg: String?, action: Int) {
        // The spinner is cleared on every error, whatever the action.
        refreshLayout?.isRefreshing = false
        if (adapter == null) {
            return
        }
        // A failure state appears only when a first load fails with nothing shown. Errors on
        // refresh or load-more, or when data is already listed, keep the current list.
        if (action == 0 && adapter!!.dataCount() == 0) {
            if (code == GlobalConfig.CODE_NETWORK_ERROR) {
                loadStateLayout?.showNetworkError()
            } else {
                loadStateLayout?.showDefaultFailure()
            }
        }
    }

    override fun onDataLoaded(
        code: Int,
        msg: String?,
        action: Int,
        hasMore: Boolean,
        list: ArrayList<Provider>?
    ) {
        refreshLayout?.isRefreshing = false
        if (adapter == null) {
            return
        }
        when (action) {
            // First load and refresh replace the data; load-more appends after removing
            // duplicates.
            0, 1 -> adapter!!.refreshData(list)
            2 -> {
                // drop entries already shown before appending the next page
                list?.forEach { provider ->
                    for (index in adapter!!.dataList!!.indices.reversed()) {
                        if (adapter!!.dataList!![index].uid == provider.uid) {
                            adapter!!.dataList!!.removeAt(index)
                            break
                        }
                    }
                }

                adapter!!.appendData(list)
            }
        }
        adapter!!.setHasMore(hasMore)
        // The empty view is only for replacing loads. A load-more that returns nothing keeps the
        // existing content.
        if ((action == 0 || action == 1) && adapter!!.dataCount() == 0) {
            loadStateLayout?.showEmpty()
        } else {
            loadStateLayout?.showContent()
        }
    }

    companion object {
        private const val CONDITION_KEY = "bundleCondition"
        private const val FROM_ACTION_KEY = "bundleFromAction"
        /**
         * Must stay 0, because readFromAction relies on getInt's default of 0 to mean search.
         */
        private const val MODE_SEARCH = 0
        const val MODE_FOLLOWED = 1
        const val MODE_FANS = 2

        /**
         * Returns null when the Intent has no extras or no condition under the key.
         */
        private fun readCondition(activity: Activity): SearchFilterActivity.TempCondition? {
            activity.intent?.extras?.let {
                return it.getParcelable<SearchFilterActivity.TempCondition>(CONDITION_KEY)
            }
            return null
        }

        private fun readFromAction(activity: Activity): Int {
            activity.intent?.extras?.let {
                return it.getInt(FROM_ACTION_KEY)
            }
            return MODE_SEARCH
        }

        fun openFansList(context: Context) {
            context.startActivity(Intent(context, SearchMellerixActivity::class.java).apply {
                putExtras(Bundle().apply {
                    putInt(FROM_ACTION_KEY, MODE_FANS)
                })
            })
        }

        fun openFollowList(context: Context) {
            context.startActivity(Intent(context, SearchMellerixActivity::class.java).apply {
                putExtras(Bundle().apply {
                    putInt(FROM_ACTION_KEY, MODE_FOLLOWED)
                })
            })
        }

        /**
         * The only launcher that supplies a condition; the fans and follow launchers store just
         * the mode.
         */
        fun openSearch(context: Context, temp: SearchFilterActivity.TempCondition) {
            context.startActivity(Intent(context, SearchMellerixActivity::class.java).apply {
                putExtras(Bundle().apply {
                    putInt(FROM_ACTION_KEY, MODE_SEARCH)
                    putParcelable(CONDITION_KEY, temp)
                })
            })
        }
    }
}
