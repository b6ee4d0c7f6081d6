/*
 * Shows a searchable, paged list of topic tags above a two-row strip of featured tags, and opens a
 * tag's detail screen when one is tapped. onCreate wires the views, then starts the first load.
 * Every load goes through loadTopics, which asks the presenter's paging helper for permission
 * before requesting a search page and, for types 0 and 1, the featured tags. Results come back
 * through showSearchTopics, showSearchError and showTopics. Typing in the search box schedules a
 * delayed type-0 reload through the handler's message 999.
 */
package com.calrovik.islangpost.ui.draveno.topic.square

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.TopicTag
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.draveno.topic.detail.TopicDetailActivity
import com.calrovik.islangpost.util.ClickThrottle
import com.calrovik.islangpost.widget.recyclerview.LoadMoreRecyclerView

import app.topic.TopicSquareView
import app.topic.TopicTagAdapter
import app.topic.TopicTagPresenter

import app.util2.DensityUtils
import app.util2.LogUtil
import common.GlobalConfig

class TopicSquareActivity : BaseActivity<TopicSquareView, TopicTagPresenter>(), TopicSquareView {

    private var swipeRefresh: SwipeRefreshLayout? = null
    private var recyclerView: LoadMoreRecyclerView? = null
    private var tagAdapter: TopicTagAdapter? = null
    private var searchEditText: EditText? = null
    // Message 999 triggers a debounced search reload
    private val handler: Handler = Handler(Looper.myLooper()!!, Handler.Callback {
        if (it.what == 999){
            loadTopics(0, 0)
        }
        return@Callback false
    })

    override fun showError(code: Int, errorMessage: String?) {

    }

    private fun initView(){
        findViewById<View>(R.id.ivBack).setOnClickListener({
            finish()
        })
        val ivClear : View = findViewById(R.id.ivClear)
        ivClear.setOnClickListener({
            searchEditText?.setText("")
        })
        searchEditText = findViewById(R.id.etSearch)
        // The done action only logs. Returning false keeps the keyboard's default handling, so
        // searches come only from the text watcher.
        searchEditText?.setOnEditorActionListener({v,actionId,event->
            if (actionId == EditorInfo.IME_ACTION_DONE){
                LogUtil.log("触发搜索了")
            }
            return@setOnEditorActionListener false
        })
        searchEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val search = searchEditText?.text?.toString() ?: ""
                // `or` evaluates both sides. The clear button shows only for non-empty text in a
                // focusable field.
                ivClear.visibility = if (search.isEmpty() or !searchEditText!!.isFocusable) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                // Dropping the pending message restarts the delay on each edit. Typing "a" then
                // "b" within 1200 ms gives one reload, 1200 ms after "b". Clearing the field
                // reloads after 500 ms.
                handler.removeMessages(999)
                if (search.isEmpty()){
                    handler.sendEmptyMessageDelayed(999,500)
                }else{
                    handler.sendEmptyMessageDelayed(999,1200)
                }

            }

        })
        // On losing focus the clear button always hides. On gaining focus it shows only if there
        // is text.
        searchEditText?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                val search = searchEditText?.text?.toString() ?: ""
                ivClear.visibility = if (search.isEmpty()) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            } else {
                ivClear.visibility = View.INVISIBLE
            }
        }
        swipeRefresh = findViewById(R.id.swipeRefresh)
        // Pull-to-refresh stays off until showSearchTopics delivers a first result.
        swipeRefresh?.isEnabled = false;
        swipeRefresh?.setOnRefreshListener {
            loadTopics(1, 0)
        }
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        // Asks for the page after the helper's current one, so from page 2 it requests page 3.
        // Nothing happens while the presenter is null.
        recyclerView?.setLoadMoreListener {
            presenter?.let {
                loadTopics(2, it.pagingHelper.currentPage() + 1)
            }
        }
        // The lambda given to the adapter starts a fresh type-0 load.
        tagAdapter = TopicTagAdapter {
            loadTopics(0, 0)
        }
        // Null tags and clicks within the throttle interval are ignored.
        tagAdapter?.setOnItemClickListener { view, tag ->
            if (tag != null && ClickThrottle.isIntervalElapsed()) {
                TopicDetailActivity.start(this, tag)
            }
        }
        recyclerView?.adapter = tagAdapter
    }

    private fun loadInitial() {
        loadTopics(0, 0)
    }

    private fun loadTopics(type: Int, page: Int) {
        // The paging helper decides whether this load may start. When a refresh is refused, the
        // spinner is stopped after 200 ms; other refused types return silently.
        if (!presenter.pagingHelper.beginLoad(type, true)) {
            if (type == 1) {
                swipeRefresh?.postDelayed({
                    swipeRefresh?.isRefreshing = false

                }, 200)
            }
            return
        }
        // A type-0 load empties the list, shows the loading state and disables pull-to-refresh
        // until results arrive.
        if (type == 0) {
            tagAdapter?.clear()
            tagAdapter?.showLoading();
            swipeRefresh?.isEnabled = false
        }
        // The current query travels with the request so showSearchTopics can discard answers for
        // older text.
        val search = searchEditText?.text?.toString() ?: ""
        presenter?.searchTopics(type, page, search);
        // Appending a page (type 2) leaves the featured strip untouched.
        if (type == 0 || type == 1) {
            presenter?.loadTopics()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        loadInitial()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_topic_square
    }


    /**
     * An error state replaces the list only for a type-0 load that left the adapter empty. Failed
     * refreshes and appends only stop the spinner.
     */
    override fun showSearchError(code: Int, message: String?, loadType: Int, search: String) {
        swipeRefresh?.isRefreshing = false
        if (tagAdapter == null) {
            return
        }
        if (loadType == 0) {
            if (tagAdapter?.dataSize() == 0) {
                if (GlobalConfig.CODE_NETWORK_ERROR == code) {
                    tagAdapter?.showNetworkError()
                } else {
                    tagAdapter?.showLoadError()
                }
            }
        }
    }

    /**
     * Results apply only while the search box still holds the query they were made for.
     */
    override fun showSearchTopics(
        code: Int,
        message: String?,
        loadType: Int,
        search: String,
        hasMore: Boolean,
        list: ArrayList<TopicTag>?
    ) {
        swipeRefresh?.isRefreshing = false
        swipeRefresh?.isEnabled = true
        if (tagAdapter == null) {
            return
        }
        val selectedSearch = searchEditText?.text?.toString() ?: ""
        // If the request was for "ca" but the box now reads "cat", the result is dropped.
        if (selectedSearch != search) {
            return
        }
        // Types 0 and 1 replace the list, type 2 appends, and any other type only updates hasMore.
        if (loadType == 0 || loadType == 1) {
            tagAdapter?.setData(list)
        } else if (loadType == 2) {
            tagAdapter?.addData(list)
        }
        tagAdapter?.setHasMore(hasMore)
    }

    override fun showTopics(code: Int, message: String?, tags: ArrayList<TopicTag>?) {
        // The strip is rebuilt from scratch on every call, and an empty or null list leaves it
        // blank.
        val ffLayout = findViewById<FrameLayout>(R.id.ffLayout)
        ffLayout.removeAllViews()
        if (tags == null || tags.size == 0) {
            return
        }
        val colorNew =ffLayout.context.resources.getColor(R.color.color22);
        val colorHot = ffLayout.context.resources.getColor(R.color.color21);
        val horizontalSpace = DensityUtils.dp2px(ffLayout.context, 10f);
        val topSpace = DensityUtils.dp2px(ffLayout.context, 4f);
        val yellowSpace = DensityUtils.dp2px(ffLayout.context, 9f);
        var rightSpace = 0;
        var leftSpace = 0;
        for (topicTag in tags) {
            val container = LayoutInflater.from(ffLayout.context)
                .inflate(R.layout.view_item_square_topic_tag, null);
            container.setOnClickListener {
                TopicDetailActivity.start(this,topicTag)
            }
            val tvTopicTag = container.findViewById<TextView>(R.id.tvTopicTag);
            tvTopicTag.text = "#  " + topicTag.content;
            val tvFlag = container.findViewById<TextView>(R.id.tvFlag);
            if (topicTag.isNewest) {
                tvFlag.text = "NEW";
                tvFlag.setTextColor(colorNew);
                tvFlag.visibility = View.VISIBLE;
            } else if (topicTag.isHottest) {
                tvFlag.text = "HOT";
                tvFlag.setTextColor(colorHot);
                tvFlag.visibility = View.VISIBLE;
            } else {
                tvFlag.visibility = View.GONE;
            }
            // Zero specs are UNSPECIFIED, so each tag is measured at its natural size before being
            // placed.
            container.measure(0, 0);
            val measuredWidth = container.measuredWidth;
            val measuredHeight = container.measuredHeight;

            // Tags go into two rows; each tag is added to the currently shorter row
            val params = FrameLayout.LayoutParams(measuredWidth, measuredHeight);
            // Ties go to the top row. With horizontalSpace h and widths 80, 60, 50, the first tag
            // starts at h in the top row (leftSpace 80+2h). The second starts at h in the bottom
            // row (rightSpace 60+2h). The third also goes to the bottom row, at 60+3h, because
            // 80+2h exceeds 60+2h.
            if (leftSpace <= rightSpace) {
                params.topMargin = topSpace;
                params.marginStart = leftSpace + horizontalSpace;
                leftSpace += measuredWidth + horizontalSpace * 2;
            } else {
                // The bottom row sits one tag height plus yellowSpace below the top margin, using
                // this tag's own measured height.
                params.topMargin = topSpace + yellowSpace + measuredHeight;
                params.bottomMargin = yellowSpace;
                params.marginStart = rightSpace + horizontalSpace;
                rightSpace += measuredWidth + horizontalSpace * 2;
            }
            ffLayout.addView(container, params);
        }
    }

    companion object {

        /**
         * Starts the screen with an empty Intent, so no extras are passed.
         */
        fun start(context: Context) {
            val intent = Intent(context, TopicSquareActivity::class.java)
            context.startActivity(intent)
        }
    }
}
