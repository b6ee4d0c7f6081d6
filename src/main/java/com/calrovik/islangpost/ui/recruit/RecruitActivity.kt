/*
 * Lists recruit or activity items, chosen by a type integer from the launching intent, with
 * paging, pull-to-refresh and a detail page for each item. The adapter itself holds the loading,
 * error and reload states, so every response also re-checks whether pull-to-refresh may stay
 * enabled. Requests go through requestPage with refresh type 0 for the first load or a reload, 1
 * for a refresh and 2 for the next page. The recruit type then decides which presenter loader
 * runs, and the results come back through onLoadSuccess or onLoadFailed.
 */
package com.calrovik.islangpost.ui.recruit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.recruit.RecruitAdapter
import app.recruit.RecruitPresenter
import app.recruit.RecruitView
import app.util2.DensityUtils
import decoration.SpaceItemDecoration
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Recruit
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.recruit.detail.RecruitDetailActivity
import com.calrovik.islangpost.util.ClickThrottle
import com.calrovik.islangpost.widget.load.LoadStateView
import com.calrovik.islangpost.widget.recyclerview.LoadMoreRecyclerView
import common.GlobalConfig

class RecruitActivity : BaseActivity<RecruitView, RecruitPresenter>(), RecruitView {
    private var refreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: LoadMoreRecyclerView? = null

    /**
     * Holds TYPE_RECRUIT or TYPE_ACTIVITY; it is set in onCreate before initView, which uses it
     * for the title.
     */
    private var recruitType: Int = 0

    override fun getLayoutId(): Int =
        R.layout.activity_recruit_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        recruitType = getRecruitType(this)

        initView()

        loadInitialPage()
    }

    private fun loadInitialPage() {
        requestPage(0, 0)
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun initView() {
        val ivBack = findViewById<ImageView>(com.calrovik.islangpost.R.id.ivBack)
        ivBack.setOnClickListener { v -> onBackClick(v) }

        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        // Any value other than TYPE_RECRUIT gets the second title.
        if (recruitType == TYPE_RECRUIT) {
            tvTitle.setText("招募")
        } else {
            tvTitle.setText("活动")
        }

        refreshLayout = findViewById<SwipeRefreshLayout>(com.calrovik.islangpost.R.id.swipeRefresh)
        refreshLayout?.setOnRefreshListener { this.onRefresh() }

        recyclerView = findViewById<LoadMoreRecyclerView>(com.calrovik.islangpost.R.id.recyclerView)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.setLayoutManager(LinearLayoutManager(this))
        // Spacing of 6dp is converted to pixels for this screen's density, and edge spacing is
        // turned off.
        val decoration = SpaceItemDecoration(0, DensityUtils.dp2px(this, 6f))
        decoration.setIncludeEdge(false)
        recyclerView?.addItemDecoration(decoration)
        recyclerView?.setLoadMoreListener{ this.onLoadMore() }

        // The adapter receives the reload callback, so a retry tapped in its error state runs the
        // first load again.
        val adapter = RecruitAdapter{ state -> onReloadClick(state) }
        adapter.setOnItemClickListener { view, item -> onItemClick(view, item) }

        recyclerView?.setAdapter(adapter)
    }

    private fun onRefresh() {
        requestPage(1, 0)
    }

    private fun onLoadMore() {
        val p = presenter ?: return
        // The next page is one past the current page; for example, after page 2 has loaded, page 3
        // is requested.
        requestPage(2, p.pagingHelper.currentPage() + 1)
    }

    private fun onReloadClick(state: LoadStateView.LoadState) {
        requestPage(0, 0)
    }

    private fun onItemClick(view: View?, item: Recruit?) {
        // Throttled clicks and null items are ignored. The detail page receives the same type, so
        // it can tell which kind of item it shows.
        if (!ClickThrottle.isValidClick() || item == null) {
            return
        }
        RecruitDetailActivity.start(this, recruitType, item)
    }

    private fun requestPage(refreshType: Int, pageNumber: Int) {
        // A declined refresh still has its spinner stopped after 200 ms; declined first loads and
        // load-more calls return silently.
        if (!presenter!!.pagingHelper.canRequest(refreshType, true)) {
            if (refreshType == 1) {
                refreshLayout?.postDelayed({ stopRefreshing() }, 200)
            }
            return
        }
        if (refreshType == 0) {
            // A first load clears the existing rows before showing the loading state.
            // Pull-to-refresh is enabled only as far as the adapter allows in that state.
            recyclerView?.let {
                val adapter = it.adapter as RecruitAdapter
                adapter.clear()
                adapter.showLoading()
                refreshLayout?.setEnabled(adapter.canRefresh())
            }
        }

        // A recruitType other than the two constants issues no request.
        when(recruitType) {
            TYPE_RECRUIT -> presenter?.loadRecruits(refreshType, pageNumber)
            TYPE_ACTIVITY -> presenter?.loadPostcardRecruits(refreshType, pageNumber)
        }
    }

    private fun stopRefreshing() {
        refreshLayout?.setRefreshing(false)
    }

    override fun onLoadFailed(code: Int, message: String?, refreshType: Int) {
        if (recyclerView?.adapter == null) return
        val adapter = recyclerView?.adapter as RecruitAdapter
        // The error state replaces the list only for a failed first load with no rows; in every
        // other case the existing rows stay.
        if (refreshType == 0 && adapter.dataSize() == 0) {
            if (GlobalConfig.CODE_NETWORK_ERROR == code) {
                adapter.showNetworkError()
            } else {
                adapter.showError()
            }
        }

        refreshLayout?.setRefreshing(false)
        // Checked again after every result, because the adapter's current state decides whether
        // refresh is allowed.
        refreshLayout?.setEnabled(adapter.canRefresh())
    }

    override fun onLoadSuccess(code: Int, message: String?, refreshType: Int, hasMore: Boolean, list: ArrayList<Recruit>?) {
        if (recyclerView?.adapter == null) return
        val adapter = recyclerView?.adapter as RecruitAdapter

        when (refreshType) {
            // Types 0 and 1 replace the rows and type 2 appends; other values only update the
            // has-more flag.
            0, 1 -> adapter.setData(list)
            2 -> adapter.addData(list)
        }
        adapter.setHasMore(hasMore)

        refreshLayout?.setRefreshing(false)
        refreshLayout?.setEnabled(adapter.canRefresh())
    }

    companion object {
        const val EXTRA_RECRUIT_TYPE = "recruitType"
        const val TYPE_RECRUIT = 0
        const val TYPE_ACTIVITY = 1

        /**
         * Defaults to 0, which is TYPE_RECRUIT, when there is no intent, no extras or no key.
         */
        fun getRecruitType(activity: Activity): Int {
            val intent = activity.intent ?: return 0
            val extras = intent.extras ?: return 0
            return extras.getInt(EXTRA_RECRUIT_TYPE)
        }

        fun start(context: Context, recruitType: Int) {
            val intent = Intent(context, RecruitActivity::class.java)
            val bundle = Bundle()
            bundle.putInt(EXTRA_RECRUIT_TYPE, recruitType)
            intent.putExtras(bundle)

            context.startActivity(intent)
        }
    }
}
