/*
 * Shows a paged list of DraveNo posts with topic tags, loading data through DraveNoPresenter and
 * receiving the results through the DraveNoListView callbacks. The first onResume sets loaded and
 * starts the initial load. Pull refresh and load-more both go through requestData, which tags each
 * request with type 0, 1 or 2 so that onLoadSuccess and onLoadError know whether to replace the
 * list, append to it or show an error view. Event-bus handlers patch matching posts in the adapter
 * in place and redraw, and the loaded flag gates them and scrollToTop.
 */
package com.calrovik.islangpost.ui.main.homepage.recommend.draveno

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.TopicTag
import com.calrovik.islangpost.data.bean.DraveNo
import com.calrovik.islangpost.ui.mellerix.provider.ProviderActivity
import com.calrovik.islangpost.ui.draveno.detail.DraveNoDetailActivity
import com.calrovik.islangpost.ui.draveno.topic.detail.TopicDetailActivity
import com.calrovik.islangpost.ui.draveno.topic.square.TopicSquareActivity
import com.calrovik.islangpost.util.ClickThrottle
import com.calrovik.islangpost.widget.load.LoadStateView.LoadState
import com.calrovik.islangpost.widget.recyclerview.LoadMoreRecyclerView
import app.ellania.DraveNoListView
import app.ellania.DraveNoPresenter
import eventhelper.EventListener
import eventhelper.EventSubscriber
import event.CommentAddedEvent
import event.CommentDeletedEvent
import event.DynamicRefreshEvent
import event.FollowChangedEvent
import event.LikeChangedEvent
import event.ShieldChangedEvent
import base.BaseMvpFragment
import kotlin.math.max
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import common.GlobalConfig

class RecommendDraveNoFragment :
    BaseMvpFragment<DraveNoListView, DraveNoPresenter>(),
    DraveNoListView {

    /**
     * Set true on the first onResume and cleared on destroy or when an initial load fails with an
     * empty list; while it is false, event handlers and scrollToTop do nothing, and the next
     * onResume runs the initial load again.
     */
    private var loaded = false
    var refreshLayout: SwipeRefreshLayout? = null
    var recyclerView: LoadMoreRecyclerView? = null
    var adapter: DraveNoAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.frament_tab_homepage_draveno
    }

    /**
     * Each handler runs on the main thread, so it can read and mutate the adapter's items directly
     * before calling notifyDataSetChanged.
     */
    override fun getViewHelper(): EventListener? {
        return object : EventListener() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: CommentAddedEvent) {
                if (!loaded) {
                    return
                }
                // Only the first post with the matching id is updated; if no such post is in the
                // list, the event has no effect.
                val item = adapter?.getData()?.firstOrNull { it.id == event.tid }
                if (item != null) {
                    item.commentNum = item.commentNum + 1
                    adapter?.notifyDataSetChanged()
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: CommentDeletedEvent) {
                if (!loaded) {
                    return
                }
                val item = adapter?.getData()?.firstOrNull { it.id == event.tid }
                if (item != null) {
                    // Clamped at zero, so a delete arriving when the count is already 0 gives
                    // max(-1, 0) = 0.
                    item.commentNum = max(item.commentNum - 1, 0)
                    adapter?.notifyDataSetChanged()
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: LikeChangedEvent) {
                if (!loaded) {
                    return
                }
                val item = adapter?.getData()?.firstOrNull { it.id == event.tid }
                if (item != null) {
                    item.ilike = event.likeState
                    // A likeState of 0 lowers the count by one and any other value raises it; for
                    // example, likeNum 5 with likeState 1 becomes 6.
                    if (event.likeState == 0) {
                        item.likeNum = item.likeNum - 1
                    } else {
                        item.likeNum = item.likeNum + 1
                    }
                    adapter?.notifyDataSetChanged()
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: DynamicRefreshEvent) {
                if (!loaded) {
                    return
                }
                // pull-to-refresh request
                requestData(1, 0)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: FollowChangedEvent) {
                if (!loaded) {
                    return
                }
                // Matches on the provider uid, so every post by the same user gets the new follow
                // state.
                val items = adapter?.getData()?.filter { it.provider?.uid == event.uid }
                if (!items.isNullOrEmpty()) {
                    items.forEach { it.provider?.followed = event.followState }
                    adapter?.notifyDataSetChanged()
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: ShieldChangedEvent) {
                if (!loaded) {
                    return
                }
                // Like the follow handler, every post from this uid gets its shielded flag updated.
                val items = adapter?.getData()?.filter { it.provider?.uid == event.uid }
                if (!items.isNullOrEmpty()) {
                    items.forEach { it.provider?.shielded = event.shieldState }
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    fun scrollToTop() {
        if (!loaded) {
            return
        }
        // Posting defers the scroll to a later pass of the view's message queue instead of running
        // it immediately.
        recyclerView?.post { scrollToFirst() }
    }

    private fun scrollToFirst() {
        recyclerView?.scrollToPosition(0)
    }

    private fun loadFirstPage() {
        if (!loaded) {
            return
        }
        // Type 0 with page 0 clears the list and shows the loading view before the request.
        requestData(0, 0)
    }

    private fun initViews() {
        refreshLayout = view?.findViewById(R.id.swipeRefresh)
        // Stays disabled until onLoadSuccess enables it, so no pull refresh can start over the
        // initial loading view.
        refreshLayout?.isEnabled = false
        refreshLayout?.setOnRefreshListener { onPullRefresh() }

        recyclerView = view?.findViewById(R.id.recyclerView)
        recyclerView?.setLayoutManager(LinearLayoutManager(activity))
        recyclerView?.setLoadMoreListener { onLoadMore() }

        // The adapter is kept in a fragment field and reused when the view is recreated; only the
        // click callbacks and RecyclerView wiring are redone.
        if (adapter == null) {
            adapter = DraveNoAdapter { onEmptyRetry(it) }
        }
        adapter?.onAvatarClick = setOnAvatarClickListener@{
            // ClickThrottle.isValidClick filters rapid repeat taps on every click handler here.
            if (!ClickThrottle.isValidClick()) return@setOnAvatarClickListener
            // When anonymity is 1 the avatar tap does nothing.
            if (it.anonymity != 1) {
                it.provider?.let { provider ->
                    ProviderActivity.start(requireContext(), provider)
                }
            }
        }
        adapter?.onLikeClick = setOnLikeClickListener@{
            if (!ClickThrottle.isValidClick()) return@setOnLikeClickListener
            // Sends the toggled state: an ilike of 0 requests 1, and any other value requests 0.
            presenter?.likeDraveNo(it.id, if (it.ilike == 0) 1 else 0)
        }
        adapter?.onTopicTagClick = setOnTopicTagClickListener@{
            if (!ClickThrottle.isValidClick()) return@setOnTopicTagClickListener
            TopicDetailActivity.start(requireContext(), it)
        }
        adapter?.onTopicSquareClick = setOnTopicSquareClickListener@{
            if (!ClickThrottle.isValidClick()) return@setOnTopicSquareClickListener
            TopicSquareActivity.start(requireContext())
        }
        adapter?.setOnItemClickListener { _, item -> openHoleDetail(item) }
        recyclerView?.adapter = adapter
    }

    private fun onPullRefresh() {
        requestData(1, 0)
    }

    private fun onLoadMore() {
        // With no presenter the load-more is dropped; otherwise the next page is the presenter's
        // current page plus one, for example page 3 loaded gives a request for page 4.
        val presenter = presenter ?: return
        // load-more request for the next page
        requestData(2, presenter.listState.page + 1)
    }

    /**
     * The LoadState argument is not used; every retry from the empty view restarts as an initial
     * load.
     */
    private fun onEmptyRetry(load: LoadState) {
        requestData(0, 0)
    }

    private fun openHoleDetail(item: DraveNo?) {
        val item = item ?: return
        if (!ClickThrottle.isValidClick()) return
        DraveNoDetailActivity.start(requireContext(), item.id)
    }

    /**
     * Requests tree holes; type 0 is the initial load, 1 a pull refresh and 2 a load-more.
     */
    private fun requestData(type: Int, page: Int) {
        // listState.canRequest decides whether a request of this type may start; a refused pull
        // refresh has its spinner stopped after 200 ms so it doesn't stay on screen.
        if (!presenter.listState.canRequest(type, true)) {
            if (type == 1) {
                refreshLayout?.postDelayed({ refreshLayout?.isRefreshing = false }, 200L)
            }
            return
        }
        if (type == 0) {
            adapter?.clear()
            adapter?.displayLoading()
            // Pull refresh is blocked while the initial load replaces the list.
            refreshLayout?.isEnabled = false
        }
        presenter?.loadTreeHoles(type, page)
        // Topic tags are reloaded with the first page and on refresh, not on load-more.
        if (type == 0 || type == 1) {
            presenter?.loadTopicTags()
        }
    }

    override fun onTopicTagsError(code: Int, msg: String?) {

    }

    /**
     * The spinner always stops; only a failed initial load that leaves the list empty shows an
     * error view, while failed refreshes and load-mores keep the current items.
     */
    override fun onLoadError(code: Int, msg: String?, type: Int) {
        refreshLayout?.isRefreshing = false
        val adapter = adapter ?: return
        if (type == 0 && adapter.getDataCount() == 0) {
            // Clearing loaded makes the next onResume run the initial load again.
            loaded = false
            // the network-error code shows the network-error view instead of the failure view
            if (GlobalConfig.CODE_NETWORK_ERROR == code) {
                adapter.showNetworkError()
            } else {
                adapter.showFailure()
            }
        }
    }

    override fun showLoading(loading: Boolean) {
        if (loading) {
            showLoadingDialog()
        } else {
            hideLoadingDialog()
        }
    }

    override fun onLoadSuccess(
        code: Int,
        msg: String?,
        type: Int,
        end: Boolean,
        items: ArrayList<DraveNo>?
    ) {
        refreshLayout?.isRefreshing = false
        // Any success turns pull refresh on, including the first one after it was disabled in
        // initViews.
        refreshLayout?.isEnabled = true
        val adapter = adapter ?: return
        // Types 0 and 1 replace the list and type 2 appends; any other type only updates the end
        // flag.
        when (type) {
            0, 1 -> {
                adapter.onRefreshSuccess(items)
            }
            2 -> {
                adapter.onLoadMoreSuccess(items)
            }
        }
        // The end value from the presenter tells the adapter whether more pages remain.
        adapter.setIsDraveNoEnd(end)
    }

    override fun onTopicTagsSuccess(code: Int, msg: String?, items: ArrayList<TopicTag>?) {
        adapter?.updateTopicTags(items)
    }

    override fun onLikeError(code: Int, msg: String?) {

    }

    override fun onLikeSuccess(
        code: Int,
        msg: String?,
        id: Long,
        like: Int
    ) {

    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            loadFirstPage()
        } else {
            // Later resumes re-apply the adapter's current end flag, using false when there is no
            // adapter.
            val end = adapter?.isDraveNoEnd() ?: false
            adapter?.setIsDraveNoEnd(end)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any event delivered after destroy is ignored by the handlers.
        loaded = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews looks its widgets up through view, so it has to run after the view has been
        // created.
        initViews()
    }

}
