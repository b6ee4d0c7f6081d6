/*
 * Screen for picking a topic tag. While the search box is empty, it shows the hot and recent tag
 * grids that the presenter sends to showTags. Once text is typed, it shows a paged result list
 * instead. Each edit cancels and reposts handler message 999, so a search starts only after the
 * text stops changing; scrolling to the end loads the next page. Results for a query that no
 * longer matches the box are dropped. Picking a tag returns it to the caller through setResult and
 * closes the screen.
 */
package com.calrovik.islangpost.ui.draveno.topic.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import app.util2.DensityUtils
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.TopicTag
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.util.ClickThrottle
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import com.calrovik.islangpost.widget.recyclerview.LoadMoreRecyclerView
import topic.TopicAddPresenter
import topic.TopicAddView
import app.topic.TopicTagAdapter
import common.GlobalConfig

class TopicAddActivity : BaseActivity<TopicAddView, TopicAddPresenter>(), TopicAddView {

    private var loadStateLayout: ContainLoadStateFrameLayout? = null
    private var recyclerView: LoadMoreRecyclerView? = null
    private var tagAdapter: TopicTagAdapter? = null
    private var searchEditText: EditText? = null

    private var enterAnimation: Animation? = null

    /**
     * The callback sends every message to handleMessage. Looper.myLooper() must be non-null when
     * the activity is constructed, or the !! throws.
     */
    private val handler: Handler = Handler(Looper.myLooper()!!) { msg -> handleMessage(msg) }

    companion object {
        /**
         * The caller's onActivityResult gets request code 506, with the chosen tag stored under
         * the key TopicTag::class.java.name.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, TopicAddActivity::class.java)
            activity.startActivityForResult(intent, 506)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_topic_search

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        startLoading()
    }

    override fun onStart() {
        super.onStart()
        // The animation is loaded only once and then reused. fillAfter keeps its end state, and
        // each onStart replays it after a 200 ms offset.
        if (enterAnimation == null) {
            enterAnimation = AnimationUtils.loadAnimation(this, R.anim.view_alpha_enter)
            enterAnimation?.fillAfter = true
            enterAnimation?.startOffset = 200
        }
        findViewById<View>(R.id.transView)?.startAnimation(enterAnimation)
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish(), so the closing transition uses push_down_out as the exit
        // animation and no enter animation.
        overridePendingTransition(0, R.anim.push_down_out)
    }

    private fun initView() {
        val topView = findViewById<View>(R.id.topView)
        // The cast assumes topView's layout params support margins; any other type throws here.
        val topLayoutParams: ViewGroup.MarginLayoutParams = topView?.layoutParams as ViewGroup.MarginLayoutParams
        topLayoutParams.topMargin = DensityUtils.dp2px(this, 20f)

        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        // Clearing the text fires afterTextChanged, which shows the tag panels again and cancels
        // any pending search.
        findViewById<View>(R.id.tvCancel).setOnClickListener { searchEditText?.setText("") }

        searchEditText = findViewById(R.id.etSearch)
        searchEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val search = searchEditText?.text?.toString() ?: ""

                // An empty query shows the hot and recent panel; a non-empty query shows the
                // result list.
                loadStateLayout?.visibility = if (search.isEmpty()) View.VISIBLE else View.GONE
                recyclerView?.visibility = if (search.isEmpty()) View.GONE else View.VISIBLE

                // Debounce: search only after typing pauses
                handler.removeMessages(999)
                // Each change reposts message 999 for 1200 ms later. For example, typing "a" and
                // then "ab" within 1200 ms sends only one search, for "ab".
                if (!search.isEmpty()) {
                    handler.sendEmptyMessageDelayed(999, 1200)
                }
            }
        })

        this.loadStateLayout = findViewById(R.id.loadStateLayout)
        loadStateLayout?.setReloadListener {
            presenter?.loadTopicTags()
        }

        this.recyclerView = findViewById(R.id.recyclerView)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.setLoadMoreListener {
            // Load more asks for the presenter's current page plus one in mode 2, and
            // onSearchResult appends those rows.
            presenter?.let { requestSearch(2, it.pages.page + 1) }
        }
        // The callback given to the adapter starts a new search of the current text from page 0.
        tagAdapter = TopicTagAdapter {
            requestSearch(0, 0)
        }
        tagAdapter?.setOnItemClickListener { itemView, tag ->
            if (tag != null && ClickThrottle.isValidClick()) {
                selectTag(tag)
            }
        }
        recyclerView?.adapter = tagAdapter
    }

    private fun startLoading() {
        loadStateLayout?.showLoading()
        presenter?.loadTopicTags()
    }

    private fun requestSearch(mode: Int, page: Int) {
        // The presenter's pages decide whether this load may start; if beginLoad refuses, nothing
        // changes. Mode 0 is a new search, so the list is cleared and shows loading first.
        if (!presenter.pages.beginLoad(mode, true)) return
        if (mode == 0) {
            tagAdapter?.clear()
            tagAdapter?.showLoading()
        }
        // The query is read when the request is sent and passed along, so onSearchResult can
        // compare it against the box later.
        val search = searchEditText?.text?.toString() ?: ""
        presenter?.searchTopicTags(mode, page, search)
    }

    private fun selectTag(tag: TopicTag) {
        val intent = Intent()
        intent.putExtra(TopicTag::class.java.name, tag)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            999 -> {
                requestSearch(0, 0)
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false
    }

    override fun showTags(code: Int, message: String?, hotTags: ArrayList<TopicTag>?, recordTags: ArrayList<TopicTag>?) {
        val scrollView = findViewById<NestedScrollView>(R.id.scrollView)
        val context = scrollView.context
        val hSpace = DensityUtils.dp2px(context, 30f)
        val vSpace = DensityUtils.dp2px(context, 15f)
        // The tags form two columns that split the padded width minus one 30 dp gap. For example,
        // a 1080 px screen with no padding at 3x density gives (1080 - 90) / 2 = 495 px per tag.
        val tagWidth = ((scrollView.resources.displayMetrics.widthPixels - scrollView.paddingStart - scrollView.paddingEnd - hSpace) / 2)
        val tagHeight = DensityUtils.dp2px(context, 32f)

        findViewById<View>(R.id.tvHotTitle).visibility = if (hotTags.isNullOrEmpty()) View.GONE else View.VISIBLE

        val hotLayout = findViewById<FrameLayout>(R.id.hotLayout)
        hotLayout.removeAllViews()
        hotLayout.visibility = if (hotTags.isNullOrEmpty()) View.GONE else View.VISIBLE
        hotTags?.forEachIndexed { index: Int, tag: TopicTag ->
            val tagView = LayoutInflater.from(context).inflate(R.layout.view_item_add_topic_tag, null) as TextView
            tagView.setOnClickListener { selectTag(tag) }
            tagView.text = "# ${tag.content}"
            val lp = FrameLayout.LayoutParams(tagWidth, tagHeight)
            // The position comes from the index. For index 3, the column is 3 % 2 = 1, so the
            // start margin is tagWidth + hSpace; the row is 3 / 2 = 1, so the top margin is
            // tagHeight + vSpace.
            lp.marginStart = (index % 2) * (tagWidth + hSpace)
            lp.topMargin = (index / 2) * (tagHeight + vSpace)
            hotLayout.addView(tagView, lp)
        }

        val recordLayout = findViewById<FrameLayout>(R.id.recordLayout)
        recordLayout.removeAllViews()
        recordLayout.visibility = if (recordTags.isNullOrEmpty()) View.GONE else View.VISIBLE
        recordTags?.forEachIndexed { index: Int, tag: TopicTag ->
            val tagView = LayoutInflater.from(context).inflate(R.layout.view_item_add_topic_tag, null) as TextView
            tagView.setOnClickListener { selectTag(tag) }
            tagView.text = "# ${tag.content}"
            val lp = FrameLayout.LayoutParams(tagWidth, tagHeight)
            lp.marginStart = (index % 2) * (tagWidth + hSpace)
            lp.topMargin = (index / 2) * (tagHeight + vSpace)
            recordLayout.addView(tagView, lp)

        }
        // Content is shown once both grids are rebuilt, even if both lists are empty.
        loadStateLayout?.showContent()
    }

    override fun onSearchResult(code: Int, message: String?, mode: Int, search: String, hasMore: Boolean, tags: ArrayList<TopicTag>?) {
        if (tagAdapter == null) return
        // A late response for an older query is ignored, so it cannot overwrite results for the
        // text the user typed since.
        if ((this.searchEditText?.text?.toString() ?: "") != search) return
        when (mode) {
            // Modes 0 and 1 replace the list; mode 2 appends a page. Any other mode only updates
            // hasMore.
            0, 1 -> tagAdapter?.setData(tags)
            2 -> tagAdapter?.addData(tags)
        }
        tagAdapter?.setHasMore(hasMore)
    }

    override fun onSearchError(code: Int, message: String?, mode: Int, search: String) {
        val adapter = tagAdapter ?: return
        // An error state appears only for a new search that left the list empty. Failed page loads
        // and failures over existing rows leave the list as it is.
        if (mode == 0) {
            if (adapter.getDataSize() == 0) {
                if (GlobalConfig.CODE_NETWORK_ERROR == code) {
                    adapter.showNetworkError()
                } else {
                    adapter.showLoadFailure()
                }
            }
        }
    }

    /**
     * These errors come from the tag panel load. The reload listener set in initView calls
     * loadTopicTags again.
     */
    override fun showError(code: Int, message: String?) {
        if (GlobalConfig.CODE_NETWORK_ERROR == code) {
            loadStateLayout?.showNetworkError()
        } else {
            loadStateLayout?.showDefaultFailure()
        }
    }
}
