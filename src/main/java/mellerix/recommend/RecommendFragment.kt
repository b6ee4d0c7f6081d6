/*
 * Shows a paged, pull-to-refresh list of recommended providers and opens a provider's page when a
 * row is tapped. The fragment asks RecommendPresenter for pages through requestPage. The presenter
 * answers through onLoadSuccess or onLoadError with the same type code, which decides whether rows
 * are replaced or appended. The loaded flag is set on the first onResume, which starts the first
 * load. It gates the follow and shield event handlers and scrolling to top, and is cleared again
 * when that first load fails with no rows or the fragment is destroyed.
 */
package mellerix.recommend

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Provider
import com.calrovik.islangpost.ui.mellerix.provider.ProviderActivity
import com.calrovik.islangpost.util.ClickThrottle
import com.calrovik.islangpost.widget.recyclerview.LoadMoreRecyclerView

import app.subscriber.EventListener
import app.subscriber.EventSubscriber

import app.events.FollowChangedEvent
import app.events.ShieldChangedEvent

import app.base.BaseMvpFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import common.GlobalConfig

class RecommendFragment : BaseMvpFragment<RecommendView, RecommendPresenter>(),
    RecommendView {
    // 这个recommend用的是LoadMoreAdapter的，一个是stateViewProvider为空的
    var adapter: WaitLetterAdapter? = null
    var refreshLayout: SwipeRefreshLayout? = null
    var recyclerView: LoadMoreRecyclerView? = null

    // whether already load
    private var loaded = false

    override fun getLayoutResId(): Int =
        R.layout.frament_tab_homepage_recommend_draveno

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        resumeLoad()
    }

    /**
     * Swipe refresh starts disabled and only onLoadSuccess enables it, so it cannot be pulled
     * before a page has arrived. The adapter is built once and kept when the view is re-created;
     * it has no state view provider and uses retry as its reload listener.
     */
    private fun initViews() {
        refreshLayout = view?.findViewById(R.id.swipeRefresh)
        refreshLayout?.setEnabled(false)
        refreshLayout?.setOnRefreshListener(this::refreshData)

        recyclerView = view?.findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.setLoadMoreListener(this::loadMore)
        if (adapter == null) {
            adapter =
                WaitLetterAdapter(
                    requireContext(),
                    null,
                    { retry() }
                )
        }
        adapter?.setOnItemClickListener(this::openProvider)
        recyclerView?.setAdapter(adapter)
    }

    private fun refreshData() {
        requestPage(1, 0)
    }

    private fun loadMore() {
        val presenter = presenter ?: return
        // Asks for the page after the presenter's current one, e.g. page 3 when listState.page is
        // 2.
        requestPage(2, presenter.listState.page + 1)
    }

    private fun retry() {
        requestPage(0, 0)
    }

    private fun openProvider(view: View?, item: Provider?) {
        if (item == null) return
        // 点击节流
        if (!ClickThrottle.isValidClick()) return
        ProviderActivity.LAUNCHER.start(requireContext(), item)
    }

    // type: 0 first load, 1 pull-to-refresh, 2 load more
    private fun requestPage(type: Int, page: Int) {
        // 检查状态
        if (!presenter.listState.canLoad(type, true)) {
            // When the paging state refuses this type, a refresh still has its spinner showing, so
            // it is stopped 200 ms later. The return inside run leaves requestPage itself, so no
            // request is sent.
            run {
                if (type == 1 && refreshLayout != null) {
                    refreshLayout!!.postDelayed(
                        Runnable { this.stopRefreshing() }, 200
                    )
                }
                return
            }
        }
        // A first load starts from an empty list with load-more reset, and disables swipe refresh
        // until onLoadSuccess turns it back on.
        if (type == 0) {
            // clear data
            adapter?.clear()
            adapter?.resetLoadMore()
            refreshLayout?.setEnabled(false)
        }
        // request
        presenter?.loadPage(
            type,
            page
        )
    }

    private fun stopRefreshing() {
        refreshLayout?.isRefreshing = false
    }

    /**
     * Types 0 and 1 replace the rows and type 2 appends them; any other type only stops the
     * spinner. hasMore is read from the presenter's paging state after it has recorded this page.
     */
    override fun onLoadSuccess(code: Int, message: String?, type: Int, hasMore: Boolean, list: ArrayList<Provider>?) {
        // hidden progress
        refreshLayout?.isRefreshing = false
        refreshLayout?.isEnabled = true
        if (adapter == null) return
        // set data
        if (type == 1 || type == 0) {
            adapter!!.setData(list)
        } else if (type == 2) {
            adapter!!.addData(list)
        }
        // whether more pages can be loaded
        adapter?.setLoadMoreEnabled(hasMore)
    }

    override fun onLoadError(code: Int, message: String?, type: Int) {
        refreshLayout?.isRefreshing = false
        if (adapter == null) return
        // Errors after a refresh or load more, or a first load that left rows in place, only stop
        // the spinner. A first load with no rows clears loaded, so the next onResume sends page 0
        // again.
        if (type == 0 && adapter!!.dataCount() == 0) {
            loaded = false
            // This one code shows the network-error view; every other code shows the error view.
            if (GlobalConfig.CODE_NETWORK_ERROR == code) adapter?.showNetworkError() else adapter?.showError()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loaded = false
    }

    private fun requestInitialLoad() {
        if (!loaded) return
        requestPage(0, 0)
    }

    /**
     * On the first resume, loaded is set before requestInitialLoad, so its guard passes and page 0
     * is requested. Later resumes send nothing and only re-apply the adapter's current load-more
     * flag, which is false when there is no adapter.
     */
    private fun resumeLoad() {
        if (!loaded) {
            loaded = true
            requestInitialLoad()
        } else {
            val enable =
                adapter?.isLoadMoreEnabled ?: false
            adapter?.setLoadMoreEnabled(enable)
        }
    }

    override fun createEventSubscriber(): EventSubscriber {
        return object : EventListener() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: FollowChangedEvent) {
                if (!loaded) return
                // Only the first row with the event's uid is changed in place, then the whole list
                // is redrawn. Events before the first load, or for a uid not in the list, change
                // nothing; the shield handler below works the same way.
                val data: Provider? = adapter?.data?.firstOrNull { it?.uid == event.uid }
                if (data != null) {
                    // change followed
                    data.followed = event.followed
                    adapter?.notifyDataSetChanged()
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: ShieldChangedEvent) {
                if (!loaded) return
                val data = adapter?.data?.firstOrNull { it?.uid == event.uid }
                if (data != null) {
                    // change shielded
                    data.shielded = event.shielded
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    fun scrollToTopIfLoaded() {
        if (!loaded) return
        if (recyclerView != null) {
            // The scroll is posted to the view's queue rather than run at once, and only while
            // loaded is set.
            recyclerView!!.post(Runnable { this.scrollToTop() })
        }
    }

    private fun scrollToTop() {
        recyclerView?.scrollToPosition(0)
    }
}
