/*
 * Shows a paged, pull-to-refresh list of DraveNo items and opens a detail screen when a row is
 * tapped. onCreate builds the views and adapter, then starts a first load through onRefreshData,
 * which asks the presenter to fetch a page. The presenter answers through onSuccessList or
 * onFailureList. A shared code for how the load was started (0 first load, 1 pull refresh, 2 next
 * page) runs through the request and both callbacks, and the presenter's pager decides whether a
 * request may start at all.
 */
package com.calrovik.islangpost.ui.draveno.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.DraveNo
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.draveno.detail.DraveNoDetailActivity
import com.calrovik.islangpost.widget.recyclerview.LoadMoreRecyclerView
import nc.ImageLoader
import nc.LoginChecker
import sc.FixFooterStateAdapter2
import adapter.SimpleViewHolder
import decoration.ListItemDecoration
import com.calrovik.islangpost.widget.load.StateViewProvider as IBindViewListener
import com.calrovik.islangpost.widget.load.ReloadListener as IReloadListener
import java.util.Date
import common.GlobalConfig

class DraveNoListActivity : BaseActivity<DraveNoListView, DraveNoListPresenterImpl>(),
    DraveNoListView {
    /*****************可见控件*************/
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var recyclerView: LoadMoreRecyclerView? = null

    /*****************life*************/
    override fun getContentLayoutResId(): Int {
        return R.layout.activity_tree_hole_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run before initData, because onRefreshData and the callbacks reach the
        // adapter through recyclerView.
        initView()
        initData()
    }


    /*****************加载数据*************/
    private fun initData() {
        onRefreshData(0, 0)
    }

    /**
     * 加载树洞列表
     *
     * @param refreshWay 0首次、1刷新（cur index无效，固定0）、2分页（cur index = last index + 1）
     */
    private fun onRefreshData(refreshWay: Int, pageIndex: Int) {
        // When the pager refuses the request, a pull refresh would leave the spinner running, so
        // it is cleared after 200 ms; first loads and paging just return.
        if (!presenter!!.pager().canLoad(refreshWay, true)) {
            if (1 == refreshWay) {
                swipeRefresh?.postDelayed({
                    swipeRefresh?.isRefreshing = false
                }, 200)
            }
            return
        }
        // Only a first load wipes the rows and shows the loading state; a refresh keeps old rows
        // visible until the new data replaces them.
        if (0 == refreshWay) {
            recyclerView?.let { recyclerView ->
                val adapter = recyclerView.adapter!!
                        as DataAdapter
                adapter.clear()
                adapter.showLoading()
                swipeRefresh?.isEnabled = adapter.canRefresh()
            }
        }
        presenter?.loadList(refreshWay, pageIndex)
    }

    /*****************回调*************/
    override fun onSuccessList(
        errorCode: Int,
        errorMsg: String?,
        refreshWay: Int,
        completed: Boolean,
        data: ArrayList<DraveNo>?
    ) {
        recyclerView?.adapter?.let { adapter ->
            when (refreshWay) {
                // Ways 0 and 1 replace the whole list and way 2 appends a page; any other code
                // changes no rows but still updates the completed flag.
                1, 0 -> (adapter as DataAdapter).setData(data)
                2 -> (adapter as DataAdapter).addData(data)
            }
            (adapter as DataAdapter).setCompleted(completed)
            swipeRefresh?.isRefreshing = false
            // Swipe refresh is enabled or disabled as the adapter reports, so it is re-checked
            // after every load.
            swipeRefresh?.isEnabled = adapter.canRefresh()
        }
    }

    override fun onFailureList(errorCode: Int, errorMsg: String?, refreshWay: Int) {
        recyclerView?.adapter?.let { adapter ->
            adapter as DataAdapter
            // An error state is shown only when a first load fails on an empty list; a failed
            // refresh or page keeps the rows already shown. A result equal to
            // GlobalConfig.CODE_NETWORK_ERROR shows the network error view, and any other code
            // shows the generic failure view.
            if (0 == refreshWay && 0 == adapter.dataCount()) {
                if (GlobalConfig.CODE_NETWORK_ERROR == errorCode) {
                    adapter.showNetworkError()
                } else {
                    adapter.showFailure()
                }
            }
            // The spinner is stopped on every failure so a failed pull refresh does not stay
            // spinning.
            swipeRefresh?.isRefreshing = false
            swipeRefresh?.isEnabled = adapter.canRefresh()
        }
    }

    /*****************UI*************/
    private fun initView() {
        //title
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        //refresh
        swipeRefresh = findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // A pull refresh always asks for index 0, whatever page the pager is on.
        swipeRefresh?.setOnRefreshListener { onRefreshData(1, 0) }
        //content list
        recyclerView = findViewById<LoadMoreRecyclerView>(R.id.recyclerView)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.addItemDecoration(ListItemDecoration.Builder(this).setSize(15).build())
        recyclerView?.setLoadMoreListener {
            presenter?.let { presenter ->
                val pager = presenter.pager()
                // The next page is the pager's current index plus one; with current index 2 this
                // requests page 3.
                onRefreshData(2, pager.currentIndex() + 1)
            }
        }
        // The lambda is the adapter's reload listener and repeats a full first load.
        val adapter = DataAdapter { onRefreshData(0, 0) }
        // Taps on null rows are ignored, and the detail screen opens only when
        // LoginChecker.checkLogin() returns true.
        adapter.setOnItemClickListener { _, data ->
            if (null == data) {
                return@setOnItemClickListener
            }
            // 未登录时不打开
            if (!LoginChecker.checkLogin()) {
                return@setOnItemClickListener
            }
            DraveNoDetailActivity.start(this, data.id)
        }
        recyclerView?.adapter = adapter
    }

    /*****************binder*************/
    class DataAdapter(bindListener: IBindViewListener? = null, reloadListener: IReloadListener) :
        FixFooterStateAdapter2<DraveNo>(bindListener, reloadListener) {

        override fun onCreateSimpleViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): SimpleViewHolder<*> {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_item_tree_hole, parent, false)
            return IViewHolder(view)
        }

        inner class IViewHolder(view: View) : SimpleViewHolder<DraveNo>(view) {
            /**
             * Null items bind nothing, so a reused row keeps its previous text.
             */
            override fun bindData(position: Int, data: DraveNo?) {
                when (data) {
                    null -> return
                    else -> {
                        ImageLoader.loadPortrait(
                            itemView.findViewById(R.id.ivPortrait),
                            data.provider,
                            data.anonymity
                        )
                        itemView.findViewById<TextView>(R.id.tvName).text = data.penName
                        // updateTime is read as milliseconds since the epoch, because that is what
                        // Date(Long) expects.
                        itemView.findViewById<TextView>(R.id.tvTime).text =
                            ImageLoader.dateFormat.format(Date(data.updateTime))
                        itemView.findViewById<TextView>(R.id.tvContent).text = data.content
                        itemView.findViewById<TextView>(R.id.tvCommentNum).text =
                            data.commentNum.toString()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Starts this screen with no extras; the list loads on its own in onCreate.
         */
        fun open(context: Context) {
            context.startActivity(Intent(context, DraveNoListActivity::class.java))
        }
    }
}
