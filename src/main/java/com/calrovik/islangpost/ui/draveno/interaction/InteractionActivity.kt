/*
 * Shows a paged list of interaction messages in one of two modes, read from the launching intent,
 * and opens a detail screen when an item is tapped. onCreate reads the mode, builds the views and
 * the adapter, and then requests the first page. Every load request goes through loadData, which
 * checks the presenter's page helper before calling the presenter. Results come back through
 * showMessages, and failures through showLoadState. Pull-to-refresh stays disabled until the first
 * result arrives.
 */
package com.calrovik.islangpost.ui.draveno.interaction

import app.adapter.LoadMoreAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.InteractionMsg
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.draveno.detail.DraveNoDetailActivity
import com.calrovik.islangpost.ui.draveno.mylike.MyLikeDraveNoListActivity
import com.calrovik.islangpost.util.ClickThrottle
import com.calrovik.islangpost.widget.load.LoadStateView
import com.calrovik.islangpost.widget.recyclerview.LoadMoreRecyclerView
import interaction.InteractionAdapter
import interaction.InteractionPresenter
import interaction.InteractionView
import java.util.ArrayList
import common.GlobalConfig

class InteractionActivity : BaseActivity<InteractionView, InteractionPresenter>(), InteractionView {
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var recyclerView: LoadMoreRecyclerView? = null
    var adapter: InteractionAdapter? = null

    /**
     * Set in onCreate before initView runs, because initView uses it to choose the title, the
     * visibility of the my-like entry and the empty tip.
     */
    private var interactionType = 0

    private fun initView() {
        findViewById<View>(R.id.ivBack).setOnClickListener(this::onBackClicked)
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        if (interactionType == TYPE_MESSAGE) {
            tvTitle.setText("消息")
        } else {
            tvTitle.setText("获赞")
        }
        val tvMyLike = findViewById<View>(R.id.tvMyLike)
        tvMyLike.setVisibility(if (interactionType == TYPE_MESSAGE) View.VISIBLE else View.GONE)
        tvMyLike.setOnClickListener(this::onMyLikeClicked)

        swipeRefreshLayout = findViewById(R.id.swipeRefresh)
        swipeRefreshLayout?.setEnabled(false)
        swipeRefreshLayout?.setOnRefreshListener(this::onRefresh)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView?.setLayoutManager(LinearLayoutManager(this))
        recyclerView?.setLoadMoreListener(this::onLoadMore)

        // The adapter passes the load state it is showing, but onReloadRequested ignores it and
        // always repeats a first load.
        adapter = InteractionAdapter(this) { loadState -> onReloadRequested(loadState) }
        adapter!!.setOnItemClickListener(this::onItemClicked)
        if (interactionType == TYPE_LIKE) {
            val tip: LoadMoreAdapter.EmptyTip = LoadMoreAdapter.EmptyTip()
            tip.setText("仅可查看2022年4月22日之后的点赞用户信息")
            adapter?.setEmptyTip(tip)
        }
        recyclerView?.setAdapter(adapter)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tree_hole_interaction
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, which reads interactionType.
        interactionType = getInteractionType(this)
        initView()
        refreshData()
    }

    private fun refreshData() {
        loadData(0, 0)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onMyLikeClicked(view: View) {
        MyLikeDraveNoListActivity.start(this)
    }

    private fun onRefresh() {
        loadData(1, 0)
    }

    private fun onLoadMore() {
        if (presenter == null) {
            return
        }
        // Requests the page after the helper's current page. For example, currentPage 3 requests
        // page 4.
        loadData(2, presenter.pageHelper.currentPage + 1)
    }

    private fun onReloadRequested(loadState: LoadStateView.LoadState) {
        loadData(0, 0)
    }

    private fun onItemClicked(view: View, interactionMsg: InteractionMsg?) {
        if (interactionMsg == null) {
            return
        }
        if (!ClickThrottle.isIntervalElapsed()) {
            return
        }
        // A missing draveno gives 0, which the check below rejects, so nothing opens.
        val dravenoId = interactionMsg.draveno?.id ?: 0L

        if (dravenoId > 0) {
            DraveNoDetailActivity.start(this, dravenoId)
        }
    }

    // loadType: 0 first load, 1 pull-to-refresh, 2 next page
    private fun loadData(loadType: Int, page: Int) {
        // When the helper refuses, a refresh spinner the user already started would keep spinning,
        // so it is stopped after a short delay. First loads and next-page loads simply return.
        if (presenter.pageHelper.canLoad(loadType, true) == false) {
            if (loadType == 1) {
                swipeRefreshLayout?.postDelayed({ this.stopRefreshing() }, 200)
            }
            return
        }
        // A first load empties the list, shows the loading state and blocks pull-to-refresh until
        // showMessages enables it again.
        if (loadType == 0) {
            adapter?.clear()
            adapter?.showLoading()
            swipeRefreshLayout?.isEnabled = false
        }
        presenter?.loadInteractions(loadType, page, interactionType)
    }

    private fun stopRefreshing() {
        swipeRefreshLayout?.isRefreshing = false
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            showLoadingDialog()
        } else {
            dismissDialog()
        }
    }

    override fun showMessages(
        code: Int, errorMessage: String?, loadType: Int, hasNext: Boolean,
        messageList: ArrayList<InteractionMsg>?
    ) {
        swipeRefreshLayout?.isRefreshing = false
        swipeRefreshLayout?.isEnabled = true

        val adapter = adapter ?: return

        // First loads and refreshes replace the rows, and a next page is appended. Any other
        // loadType leaves the rows unchanged but still updates hasMore.
        if (loadType == 0 ||
            loadType == 1
        ) {
            adapter.setData(messageList)
        } else if (loadType == 2) {
            adapter.addData(messageList)
        }
        adapter.setHasMore(hasNext)
    }

    override fun showLoadState(code: Int, errorMessage: String?, loadType: Int) {
        swipeRefreshLayout?.isRefreshing = false

        val adapter = adapter ?: return
        // The empty or error view is shown only after a first load that left the list empty.
        // Failures during refresh or paging keep the current rows visible.
        if (loadType != 0 || adapter.getDataCount() != 0) {
            return
        }
        // this result code shows the empty state, any other one the error state
        if (GlobalConfig.CODE_NETWORK_ERROR == code) {
            adapter.showEmpty()
        } else {
            adapter.showError()
        }
    }

    companion object {
        private const val EXTRA_INTERACTION_TYPE = "interactionType"

        const val TYPE_MESSAGE = 0
        const val TYPE_LIKE = 1

        fun getInteractionType(activity: Activity): Int {
            // Falls back to TYPE_MESSAGE when there is no intent or no extras. If extras exist but
            // lack the key, Bundle.getInt returns 0, which is also TYPE_MESSAGE.
            var interactionType = TYPE_MESSAGE
            val intent = activity.intent
            if (intent != null) {
                val bundle = intent.extras
                if (bundle != null) {
                    interactionType = bundle.getInt(EXTRA_INTERACTION_TYPE)
                }
            }
            return interactionType
        }

        /**
         * The value is stored as given. initView treats any value other than TYPE_MESSAGE like the
         * like mode for the title and the hidden entry, but adds the empty tip only for TYPE_LIKE.
         */
        fun start(context: Context, interactionType: Int) {
            val bundle = Bundle()
            bundle.putInt(EXTRA_INTERACTION_TYPE, interactionType)
            val intent = Intent(context, InteractionActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
