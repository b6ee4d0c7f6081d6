/*
 * Shows feedback replies in a list that supports pull-to-refresh and loading more pages, backed by
 * the presenter. Every load goes through requestData with a page type, and the presenter's
 * replyList decides whether the request may start. Results come back through showReplies or
 * showError, and both callbacks stop the refresh spinner.
 */
package com.calrovik.islangpost.ui.setting.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Reply
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.widget.recyclerview.LoadMoreRecyclerView
import reply.ReplyAdapter
import reply.ReplyListPresenter
import reply.ReplyListView
import common.GlobalConfig

/**
 * 反馈回复页面
 */
class ReplyActivity : BaseActivity<ReplyListView, ReplyListPresenter>(), ReplyListView {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ReplyActivity::class.java))
        }
    }

    private var swipeRefresh: SwipeRefreshLayout? = null
    private var recyclerView: LoadMoreRecyclerView? = null

    private var adapter: ReplyAdapter? = null

    override fun getLayoutId() = R.layout.activity_reply

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
        loadData()
    }

    private fun loadData() {
        requestData(0, 0)
    }

    private fun initView() {
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }

        swipeRefresh = findViewById(R.id.swipeRefresh)
        swipeRefresh?.setOnRefreshListener { requestData(1, 0) }

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.setLoadMoreListener {
            // The next page number is the replyList's current page plus one; if the presenter is
            // null, the listener returns without loading anything.
            requestData(2, (presenter ?: return@setLoadMoreListener).replyList.currentPage + 1)
        }

        // The adapter's callback starts a fresh first load from page 0.
        adapter = ReplyAdapter { requestData(0, 0) }
        recyclerView?.adapter = adapter
    }

    /**
     * @param pageType 0 for the first load, 1 for pull-to-refresh, 2 for loading the next page
     */
    private fun requestData(pageType: Int, page: Int) {
        // When replyList refuses the request, a refresh gesture still leaves its spinner running,
        // so it is cleared after a 200 ms delay; the other page types simply return.
        if (!presenter!!.replyList.canLoad(pageType, true)) {
            if (pageType == 1) {
                swipeRefresh?.postDelayed({ swipeRefresh?.isRefreshing = false }, 200)
            }
            return
        }
        // Only a first load clears the list and shows the adapter's loading state; refresh and
        // paging keep the current items visible while they load.
        if (pageType == 0) {
            adapter?.clear()
            adapter?.showLoading()
        }
        presenter?.loadReplies(pageType, page)
    }

    override fun showError(code: Int, message: String?, pageType: Int) {
        swipeRefresh?.isRefreshing = false
        adapter?.apply {
            // Errors during refresh or paging keep the existing list; only a first load that still
            // has no items switches the adapter to a no-network or generic error view.
            if (pageType == 0 && getDataCount() == 0) {
                if (GlobalConfig.CODE_NETWORK_ERROR == code) showNoNetwork()
                else showError()
            }
        }
    }

    override fun showReplies(code: Int, message: String?, pageType: Int, hasMore: Boolean,
                               replies: ArrayList<Reply>?) {
        swipeRefresh?.isRefreshing = false
        adapter?.apply {
            when (pageType) {
                // A refresh replaces the data just like a first load, while paging appends to it.
                0, 1 -> setNewData(replies)
                2 -> addData(replies)
            }
            setHasMore(hasMore)
        }
    }
}
