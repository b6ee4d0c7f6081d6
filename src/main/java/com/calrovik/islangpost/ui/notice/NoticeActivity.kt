/*
 * Shows the user's notices in a paged, pull-to-refresh list, with a load-state container that
 * covers the initial load, the empty state and errors. Reload, swipe and scroll-to-end all go
 * through requestNotices. It asks the presenter's paging object whether that load type may start,
 * then calls loadPage. Results come back through the NoticeView callbacks, which fill or extend
 * the adapter and choose the visible state. Taps open the notice's target, and long press and the
 * clean button confirm in a dialog before deleting or clearing.
 */
package com.calrovik.islangpost.ui.notice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util2.DensityUtils
import app.util2.ToastUtils
import decoration.SpaceItemDecoration
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.BundleWrite
import com.calrovik.islangpost.data.bean.Notice
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.letter.read_preview.ReadPreviewActivity
import com.calrovik.islangpost.ui.draveno.detail.DraveNoDetailActivity
import com.calrovik.islangpost.ui.web.WebActivity
import com.calrovik.islangpost.util.ClickThrottle
import com.calrovik.islangpost.widget.dialog.base.BaseDialog2.BaseDialogBuilder
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import com.calrovik.islangpost.widget.recyclerview.LoadMoreRecyclerView
import notice.NoticeAdapter
import notice.NoticePresenter
import notice.NoticeView
import listener.OnItemLongClickListener as OnItemClickListener2
import common.GlobalConfig

class NoticeActivity : BaseActivity<NoticeView, NoticePresenter>(), NoticeView {

    private var loadStateLayout: ContainLoadStateFrameLayout? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: LoadMoreRecyclerView? = null
    private var adapter: NoticeAdapter? = null

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, NoticeActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_notice

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        loadInitialData()
    }

    private fun initView() {
        findViewById<View>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.tvClean).setOnClickListener {
            val builder = BaseDialogBuilder(this)
            builder.setTitle("温馨提示")
            builder.setMessage("确认清空所有消息？")
            builder.setNegativeButton { dialog, _ -> dialog.dismiss() }
            // If the presenter is null when confirmed, the dialog just closes and nothing is
            // cleared.
            builder.setPositiveButton { dialog, _ ->
                dialog.dismiss()
                (presenter ?: return@setPositiveButton).clearAll()
            }
            builder.create().show()
        }

        loadStateLayout = findViewById(R.id.llLoadState)
        loadStateLayout?.setReloadListener {
            // Reload uses load type 0, so the loading view is shown again while the request runs.
            requestNotices(0, 0)
        }
        swipeRefreshLayout = findViewById(R.id.swipeRefresh)
        swipeRefreshLayout?.setOnRefreshListener {
            requestNotices(1, 0)
        }

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        val decoration = SpaceItemDecoration(0, DensityUtils.dp2px(this, 4f))
        decoration.setIncludeEdge(false)
        recyclerView?.addItemDecoration(decoration)
        // Asks for the page after paging.currentPage, so a currentPage of 2 requests page 3. It
        // does nothing if the presenter is null.
        recyclerView?.setLoadMoreListener {
            val p = presenter ?: return@setLoadMoreListener
            val nextPage = p.paging.currentPage + 1
            requestNotices(2, nextPage)
        }

        adapter = NoticeAdapter()
        adapter?.setOnItemClickListener { _, notice: Notice? ->
            if (notice == null) return@setOnItemClickListener
            // Taps are dropped while ClickThrottle reports the interval has not elapsed, so a
            // quick double tap cannot open the target twice.
            if (!ClickThrottle.isIntervalElapsed()) return@setOnItemClickListener
            // The read flag is set locally and the list redrawn before the presenter is told, so
            // the row shows as read at once.
            if (notice.read == 0) {
                notice.read = 1
                adapter?.notifyDataSetChanged()
                presenter?.markRead(notice.id)
            }
            // Targets are tried in order: a positive letterId wins over draveNoId, which wins over
            // url. A url opens only if it starts with "http" in any letter case, which also covers
            // "https". A notice with none of these is only marked read.
            if (notice.letterId > 0) {
                val bundleWrite = BundleWrite.createLetterPreview(notice.letterId)
                ReadPreviewActivity.start(this@NoticeActivity, bundleWrite)
            } else if (notice.draveNoId > 0) {
                DraveNoDetailActivity.start(this@NoticeActivity, notice.draveNoId)
            } else if (!TextUtils.isEmpty(notice.url)) {
                val url = notice.url
                if (url != null && url.startsWith("http", ignoreCase = true)) {
                    WebActivity.start(this@NoticeActivity, url)
                }
            }
        }
        // Deleting by notice.id asks for the same kind of confirmation as clear-all.
        adapter?.setOnItemLongClickListener(OnItemClickListener2<Notice> { _, notice ->
            val builder = BaseDialogBuilder(this)
            builder.setTitle("温馨提示")
            builder.setMessage("确认删除该消息？")
            builder.setNegativeButton { dialog, _ -> dialog.dismiss() }
            builder.setPositiveButton { dialog, _ ->
                dialog.dismiss()
                (presenter ?: return@setPositiveButton).deleteNotice(notice.id)
            }
            builder.create().show()
        })

        recyclerView?.setAdapter(adapter)
    }

    private fun loadInitialData() {
        requestNotices(0, 0)
    }

    // loadType: 0 initial load, 1 pull-to-refresh, 2 load more
    private fun requestNotices(loadType: Int, page: Int) {
        // When paging refuses the load, no callback will arrive. A pull-to-refresh spinner would
        // then keep spinning, so it is stopped after 200 ms.
        val canLoad = presenter!!.paging.startPage(loadType, true)
        if (!canLoad) {
            if (loadType == 1) {
                swipeRefreshLayout?.postDelayed({ swipeRefreshLayout?.isRefreshing = false }, 200)
            }
            return
        }
        // Only the initial load swaps the content for the loading view. Refresh and load-more keep
        // the list on screen.
        if (loadType == 0) loadStateLayout?.showLoading()
        presenter?.loadPage(loadType, page)
    }

    override fun showToast(code: Int, msg: String?) {
        ToastUtils.show(this, msg)
    }

    override fun showLoadingDialog(show: Boolean) {
        if (show) {
            showDialog()
        } else {
            dismissDialog()
        }
    }

    override fun showLoadingState() {
        loadStateLayout?.showLoading()
    }

    /**
     * Types 0 and 1 replace the adapter's list and type 2 appends to it. The refresh spinner is
     * stopped in every case.
     */
    override fun onNoticesLoaded(code: Int, msg: String?, loadType: Int, hasMore: Boolean, list: ArrayList<Notice>?) {
        swipeRefreshLayout?.isRefreshing = false
        val currentAdapter = adapter ?: return
        when (loadType) {
            1,
            0 -> currentAdapter.setData(list)
            2 -> {
                if (list != null) {
                    // drop entries already shown so the appended page has no duplicates
                    for (toAdd in list) {
                        val data = currentAdapter.getData()!!
                        // Scans from the end and removes the first older copy of each incoming id.
                        // The new copy is then appended at the tail. For example, shown [5,4,3]
                        // plus page [3,2] becomes [5,4,3,2].
                        for (i in data.indices.reversed()) {
                            val existing = data[i]
                            if (existing.id == toAdd.id) {
                                data.removeAt(i)
                                break
                            }
                        }
                    }
                }
                currentAdapter.addData(list)
            }
        }
        currentAdapter.setHasMore(hasMore)
        // An empty appended page keeps the content view. Only an empty initial or refreshed list
        // shows the empty view.
        if ((loadType == 0 || loadType == 1) && currentAdapter.getDataCount() == 0) {
            loadStateLayout?.showEmpty()
        } else {
            loadStateLayout?.showContent()
        }
    }

    override fun onLoadError(code: Int, msg: String?, loadType: Int) {
        swipeRefreshLayout?.isRefreshing = false
        val currentAdapter = adapter ?: return
        // A failure changes the state view only when the initial load fails and nothing is shown.
        // The network error code gets its own view, and any other code gets the default failure
        // view.
        if (loadType == 0 && currentAdapter.getDataCount() == 0) {
            if (code == GlobalConfig.CODE_NETWORK_ERROR) loadStateLayout?.showNetworkError()
            else loadStateLayout?.showDefaultFailure()
        }
    }

    /**
     * Clear-all empties the adapter locally and shows the empty view without reloading.
     */
    override fun onNoticesCleared(code: Int, msg: String?) {
        ToastUtils.show(this, msg)
        adapter?.clear()
        loadStateLayout?.showEmpty()
    }

    override fun onNoticeUpdated(code: Int, msg: String?, id: Long) {
    }

    override fun onUpdateError(code: Int, msg: String?) {
    }
    
    override fun onDeleteError(code: Int, msg: String?) {
        ToastUtils.show(this, msg)
    }

    override fun onNoticeDeleted(code: Int, msg: String?, id: Long) {
        val currentAdapter = adapter ?: return
        val data = currentAdapter.getData()
        // indexOfFirst gives -1 when the id is not in the list. Then nothing is removed, but the
        // list is still redrawn.
        val index = data?.indexOfFirst { it.id == id }
        if (index != -1) data?.removeAt(index!!)
        currentAdapter.notifyDataSetChanged()
        val count = currentAdapter.getDataCount()
        if (count == 0) {
            loadStateLayout?.showEmpty()
        } else {
            // refill the list from the next page when too few items remain
            if (count < 15.0) {
                val isEnd = presenter?.paging?.isEnd ?: false
                val currentPage = presenter?.paging?.currentPage ?: 0
                if (!isEnd) {
                    requestNotices(2, currentPage + 1)
                }
            }
        }
    }
}
