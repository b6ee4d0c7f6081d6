/*
 * Shows a paged list of posts for the topic held by the host TopicDetailActivity, filtered by a
 * tab index taken from the fragment arguments. The first onResume starts the initial load. A swipe
 * refreshes the list, and scrolling to the end requests the next page. Every request goes through
 * the presenter, whose onListLoaded and onListError callbacks fill or reset the adapter. The
 * loaded flag controls whether a reload runs and whether bus events patch counters and flags in
 * place on items the adapter already holds.
 */
package com.calrovik.islangpost.ui.draveno.topic.detail.newest

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.DraveNo
import com.calrovik.islangpost.ui.mellerix.provider.ProviderActivity
import com.calrovik.islangpost.ui.draveno.detail.DraveNoDetailActivity
import com.calrovik.islangpost.ui.draveno.topic.detail.TopicDetailActivity
import com.calrovik.islangpost.util.ClickThrottle
import com.calrovik.islangpost.widget.load.LoadStateView
import com.calrovik.islangpost.widget.recyclerview.LoadMoreRecyclerView
import app.talnevik.NewestTopicView
import app.talnevik.DraveNoAdapter
import app.talnevik.DraveNoPresenter
import subscriber.EventListener
import subscriber.EventSubscriber
import events.CommentAddedEvent
import events.CommentDeletedEvent
import events.FollowChangedEvent
import events.LikeChangedEvent
import events.ShieldChangedEvent
import base.BaseMvpFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import common.GlobalConfig

class NewestTopicFragment : BaseMvpFragment<NewestTopicView, DraveNoPresenter>(), NewestTopicView {
    /**
     * Read from the arguments in onCreate and passed as the first argument of loadList.
     * newInstance gives 0 and newInstanceTab1 gives 1.
     */
    var tabIndex = 0

    var refreshLayout: SwipeRefreshLayout? = null
    var recyclerView: LoadMoreRecyclerView? = null
    var adapter: DraveNoAdapter? = null
    /**
     * Set on the first onResume. It is cleared in onDestroy and when an initial load fails with an
     * empty adapter, so the next onResume retries the initial load. While it is false, every bus
     * handler returns without touching the list.
     */
    private var loaded = false

    override fun getLayoutId(): Int = R.layout.frament_tab_topic_newest

    public override fun createEventSubscriber(): EventSubscriber? = object : EventListener() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onMessageEvent(event: CommentAddedEvent) {
            if (!loaded) {
                return
            }
            // Matches on post id against event.holeId. Only the first match is updated, and the
            // adapter is redrawn only when a match exists.
            val item = adapter?.items()?.firstOrNull { it.id == event.holeId }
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
            val item = adapter?.items()?.firstOrNull { it.id == event.holeId }
            if (item != null) {
                // The count is clamped at zero, so a count of 0 stays 0 instead of becoming -1.
                item.commentNum = maxOf(item.commentNum - 1, 0)
                adapter?.notifyDataSetChanged()
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onMessageEvent(event: LikeChangedEvent) {
            if (!loaded) {
                return
            }
            val item = adapter?.items()?.firstOrNull { it.id == event.holeId }
            if (item != null) {
                item.ilike = event.liked
                // A liked value of 0 means unliked and removes one from the count. Any other value
                // adds one, so likeNum 5 with liked 1 becomes 6.
                if (event.liked == 0) {
                    item.likeNum = item.likeNum - 1
                } else {
                    item.likeNum = item.likeNum + 1
                }
                adapter?.notifyDataSetChanged()
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onMessageEvent(event: FollowChangedEvent) {
            if (!loaded) {
                return
            }
            // Matches by poster uid, so every post from that uid gets the new state.
            val items = adapter?.items()?.filter { it.provider?.uid == event.uid }
            if (!items.isNullOrEmpty()) {
                items.forEach { it.provider?.followed = event.followed }
                adapter?.notifyDataSetChanged()
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onMessageEvent(event: ShieldChangedEvent) {
            if (!loaded) {
                return
            }
            // Like the follow handler, this matches on the poster uid, so every post by that user
            // gets the new shielded value.
            val items = adapter?.items()?.filter { it.provider?.uid == event.uid }
            if (!items.isNullOrEmpty()) {
                items.forEach { it.provider?.shielded = event.shielded }
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Called only from onShown right after loaded is set to true, so in that path the guard passes
     * and the list is rebuilt in initial mode.
     */
    private fun reloadIfLoaded() {
        if (!loaded) {
            return
        }
        loadTopics(MODE_INIT, 0)
    }

    private fun initViews() {
        refreshLayout = view?.findViewById(R.id.swipeRefresh)
        refreshLayout?.setOnRefreshListener { onRefreshRequested() }

        recyclerView = view?.findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.setLoadMoreListener { onLoadMoreRequested() }
        // The adapter field outlives the view, so an existing adapter and its items are reused
        // when the view is recreated. The listeners below are attached again each time.
        if (adapter == null) {
            adapter = DraveNoAdapter { state -> onRetryRequested(state) }
        }

        // Portrait taps are throttled, and a post with anonymity 1 opens no provider page.
        adapter?.portraitListener = setPortraitListener@{ hole ->
            if (!ClickThrottle.isIntervalElapsed()) {
                return@setPortraitListener
            }
            if (hole.anonymity != 1)
                hole.provider?.let {
                    ProviderActivity.LAUNCHER.start(requireContext(), it)
                }
        }
        adapter?.likeListener = setLikeListener@{ hole ->
            if (!ClickThrottle.isIntervalElapsed()) {
                return@setLikeListener
            }
            // Requests the opposite state: ilike 0 sends 1, and any other value sends 0. The item
            // is not changed here, and onLikeSuccess leaves the list untouched.
            val liked = if (hole.ilike == 0) 1 else 0
            presenter?.toggleLike(hole.id, liked)
        }
        adapter?.setOnItemClickListener { _, draveNo -> onHoleClicked(draveNo) }
        recyclerView?.adapter = adapter
    }

    private fun onRefreshRequested() {
        loadTopics(MODE_REFRESH, 0)
    }

    private fun onLoadMoreRequested() {
        // The next page is the presenter's current page plus one. Nothing happens if there is no
        // presenter.
        val presenter = presenter ?: return
        // mode 2 appends the next page
        loadTopics(2, presenter.paging.currentPage + 1)
    }

    private fun onRetryRequested(state: LoadStateView.LoadState) = loadTopics(MODE_INIT, 0)
    private fun onHoleClicked(item: DraveNo?) {
        if (item == null) {
            return
        }
        if (!ClickThrottle.isIntervalElapsed()) {
            return
        }
        DraveNoDetailActivity.start(requireContext(), item.id)
    }

    private fun loadTopics(mode: Int, page: Int) {
        // The presenter's paging decides whether a request may start. If it refuses a refresh, the
        // spinner is stopped after 200 ms so the swipe gesture does not stay stuck in the
        // refreshing state.
        if (!presenter.paging.canLoad(mode, true)) {
            if (mode == MODE_REFRESH) {
                refreshLayout?.postDelayed({ stopRefreshing() }, 200)
            }
            return
        }
        // Only initial mode empties the adapter first. Refresh keeps the old items on screen until
        // onListLoaded replaces them.
        if (mode == MODE_INIT) {
            adapter?.clear()
            adapter?.reset()
        }
        // The cast requires the host to be TopicDetailActivity. When it has no topic, id 0 is
        // sent.
        val detailActivity = activity as TopicDetailActivity
        val topic = detailActivity.topic
        presenter?.loadList(tabIndex, topic?.id ?: 0, mode, page)
    }

    private fun stopRefreshing() {
        refreshLayout?.isRefreshing = false
    }

    public override fun setLoading(loading: Boolean) {
        if (loading) {
            showLoadingDialog()
        } else {
            hideLoadingDialog()
        }
    }

    override fun onListError(code: Int, msg: String?, type: Int) {
        refreshLayout?.isRefreshing = false
        val adapter = this.adapter ?: return
        // The error view is shown only for an initial load that left the adapter empty. Clearing
        // loaded makes the next onResume try again. Refresh and load-more failures only stop the
        // spinner.
        if (type == MODE_INIT && adapter.dataCount == 0) {
            loaded = false
            if (code == GlobalConfig.CODE_NETWORK_ERROR) {
                adapter.showNetworkLoadError()
            } else {
                adapter.showLoadFailed()
            }
        }
    }

    override fun onListLoaded(code: Int, msg: String?, type: Int, hasMore: Boolean, data: ArrayList<DraveNo>?) {
        refreshLayout?.isRefreshing = false
        val adapter = this.adapter ?: return
        // Type 0 or 1 replaces all items and type 2 appends them. Any other type only updates the
        // load-more state.
        when (type) {
            MODE_REFRESH, MODE_INIT -> {
                adapter.setItems(data)
            }

            // load more
            2 -> {
                adapter.addItems(data)
            }
        }
        // hasMore from the response turns paging at the end of the list on or off.
        adapter.setLoadMoreEnabled(hasMore)
    }

    override fun onLikeError(code: Int, msg: String?) {

    }

    override fun onLikeSuccess(code: Int, msg: String?, holeId: Long, like: Int) {

    }

    private fun onShown() {
        if (!loaded) {
            loaded = true
            reloadIfLoaded()
        } else {
            // On later resumes no reload happens. The adapter's current load-more state is applied
            // to it again.
            adapter?.setLoadMoreEnabled(adapter?.isLoadMoreEnabled() ?: false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabIndex = arguments?.getInt(ARG_TAB) ?: 0
    }

    override fun onResume() {
        super.onResume()
        onShown()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the flag makes the bus handlers ignore events once the fragment is destroyed.
        loaded = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    companion object {
        private const val ARG_TAB = "tab"

        const val MODE_INIT = 0
        const val MODE_REFRESH = 1

        fun newInstance(): NewestTopicFragment = createTab(0)
        fun newInstanceTab1(): NewestTopicFragment = createTab(1)

        /**
         * Stores the tab in the arguments Bundle, which onCreate reads back into tabIndex.
         */
        private fun createTab(tab: Int): NewestTopicFragment {
            val fragment = NewestTopicFragment()
            val args = Bundle()
            args.putInt(ARG_TAB, tab)
            fragment.arguments = args
            return fragment
        }
    }
}
