/*
 * Shows a paged list of letters for the uid read from the launching intent, and opens a letter's
 * preview when it is tapped. onCreate reads the uid, wires the views and issues the first request.
 * Reload, pull-to-refresh and load-more all go through requestPage with a refresh type: 0 for the
 * first load or a reload, 1 for a refresh, 2 for the next page. The presenter answers through
 * showLetters or showError, which fill the adapter, pick the load-state layout's screen and stop
 * the refresh spinner. A subscriber from getViewHelper closes the page when a ClosePageEvent of
 * type 0 arrives.
 */
package com.calrovik.islangpost.ui.post.correspondence

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.letterlist.CorrespondenceAdapter
import app.letterlist.CorrespondencePresenter
import app.letterlist.CorrespondenceView as PostView
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.BundleWrite
import com.calrovik.islangpost.data.bean.Letter
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.letter.children_preview.ChildrenPreviewActivity
import com.calrovik.islangpost.ui.letter.read_preview.ReadPreviewActivity
import com.calrovik.islangpost.util.ClickThrottle
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import com.calrovik.islangpost.widget.load.LoadStateView
import com.calrovik.islangpost.widget.recyclerview.LoadMoreRecyclerView
import subscriber.EventListener
import subscriber.EventSubscriber
import event.ClosePageEvent
import event.LetterReadEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import common.GlobalConfig

class CorrespondenceActivity : BaseActivity<PostView, CorrespondencePresenter>(), PostView {
    private var loadStateLayout: ContainLoadStateFrameLayout? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: LoadMoreRecyclerView? = null

    private var adapter: CorrespondenceAdapter? = null

    /**
     * Passed to every loadLetters call; it stays 0 when the intent carries no value.
     */
    private var melleRixUid: Long = 0

    override fun getLayoutId(): Int =
        R.layout.activity_correspondence

    /**
     * Events whose type is not 0 leave the page open.
     */
    override fun getViewHelper(): EventSubscriber {
        return object : EventListener() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: ClosePageEvent) {
                if (event.type == 0) {
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read before initView and the first request, because loadLetters needs it.
        melleRixUid = readMelleRixUid(this)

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
        this.findViewById<View>(R.id.ivBack).setOnClickListener { v -> onBackClick(v) }

        loadStateLayout = findViewById<ContainLoadStateFrameLayout>(R.id.llLoadState)
        loadStateLayout?.setReloadListener { state ->
            onReloadClick(state)
        }

        refreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        refreshLayout?.setOnRefreshListener { this.onRefresh() }

        recyclerView = findViewById<LoadMoreRecyclerView>(R.id.recyclerView)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.setLayoutManager(LinearLayoutManager(this))
        recyclerView?.setLoadMoreListener{ this.onLoadMore() }

        adapter = CorrespondenceAdapter()
        // Throttled clicks are dropped before anything else, so a fast double tap neither opens
        // two previews nor posts the read event twice. Letters with receiverObj 1 open the
        // children preview by id; the others get a preview bundle built from the whole letter.
        adapter?.clickListener = setClickListener@{ letter ->
            if (!ClickThrottle.isValidClick()) {
                return@setClickListener
            }

            //打开详情
            if (letter.receiverObj == 1) {
                ChildrenPreviewActivity.start(this, letter.id)
            } else {
                ReadPreviewActivity.start(this, BundleWrite.createLetterPreview(letter))
            }

            //标记为已读
            if (letter.read != 1) {
                // The letter object itself is changed and the whole list is redrawn, so the read
                // state shows at once without a new request. The event is posted only on the first
                // open, because read is already 1 after that.
                letter.read = 1
                adapter?.notifyDataSetChanged()

                //通知其他页面去更新
                EventBus.getDefault().post(LetterReadEvent(letter.id))
            }
        }
        recyclerView?.setAdapter(adapter)
    }

    private fun onReloadClick(state: LoadStateView.LoadState) {
        requestPage(0, 0)
    }

    private fun onRefresh() {
        requestPage(1, 0)
    }

    private fun onLoadMore() {
        // The next page is one past the presenter's current page; for example, current page 3
        // requests page 4.
        val p = presenter ?: return
        requestPage(2, p.paging.currentPage() + 1)
    }

    private fun requestPage(refreshType: Int, pageNumber: Int) {
        // When the paging helper declines, a pull-to-refresh spinner would keep spinning, so it is
        // stopped 200 ms later; declined first loads and load-more calls just return.
        if (!presenter!!.paging.canRequest(refreshType, true)) {
            if (refreshType == 1) {
                refreshLayout?.postDelayed({ stopRefreshing() }, 200)
            }
            return
        }
        // Only a first load or a reload shows the full loading screen; refresh and load-more keep
        // the list visible.
        if (refreshType == 0) {
            loadStateLayout?.showLoading()
        }

        presenter?.loadLetters(melleRixUid, refreshType, pageNumber)
    }

    private fun stopRefreshing() {
        refreshLayout?.setRefreshing(false)
    }

    override fun showError(code: Int, message: String?, refreshType: Int) {
        val adapter = this.adapter ?: return
        // A failed first load switches to the network-error or general error screen only when the
        // list is empty. When rows are present, or on any refresh or load-more failure, the rows
        // stay and only the spinner stops.
        if (refreshType == 0 && adapter.dataSize() == 0) {
            if (GlobalConfig.CODE_NETWORK_ERROR == code) {
                loadStateLayout?.showNetworkError()
            } else {
                loadStateLayout?.showError()
            }
        }

        refreshLayout?.setRefreshing(false)
    }

    override fun showLetters(code: Int, message: String?, refreshType: Int, canLoadMore: Boolean, list: ArrayList<Letter>?) {
        val adapter = this.adapter ?: return

        when (refreshType) {
            // Types 0 and 1 replace the rows and type 2 appends; any other type leaves the data as
            // it is but still updates the load-more flag.
            0, 1 -> adapter.setData(list)
            2 -> adapter.addData(list)
        }
        adapter.setCanLoadMore(canLoadMore)

        val count = adapter.dataSize()
        // After a replace, an empty result shows the empty screen; after load-more the content
        // stays shown whatever the count.
        if (refreshType == 0 || refreshType == 1) {
            if (count == 0) {
                loadStateLayout?.showEmpty()
            } else {
                loadStateLayout?.showContent()
            }
        } else {
            loadStateLayout?.showContent()
        }

        refreshLayout?.setRefreshing(false)
    }

    companion object {
        private const val EXTRA_PEN_FRIEND_UID = "melleRixUid"

        /**
         * Returns 0 when there is no intent or no extras; a missing key also yields 0 from
         * Bundle.getLong.
         */
        private fun readMelleRixUid(activity: Activity): Long {
            val intent = activity.intent ?: return 0
            val extras = intent.extras ?: return 0
            return extras.getLong(EXTRA_PEN_FRIEND_UID)
        }

        /**
         * The uid defaults to 0, which matches what readMelleRixUid returns when nothing is
         * passed.
         */
        fun start(context: Context, melleRixUid: Long = 0) {
            val bundle = Bundle()
            bundle.putLong(EXTRA_PEN_FRIEND_UID, melleRixUid)
            val intent = Intent(context, CorrespondenceActivity::class.java)
                .putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
