/*
 * Shows one topic's detail screen: a header built from the TopicTag passed in the launch intent,
 * plus a two-page pager of topic feeds linked to a SmartTabLayout. onCreate reads the topic, then
 * initView fills the header, builds the page fragments, attaches the adapter and connects the
 * tabs. The tabs are restyled on every page change. Call order matters: fragments must exist
 * before the adapter is set, and tabLayout must be assigned before updateTabStyles runs.
 */
package com.calrovik.islangpost.ui.draveno.topic.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.TopicTag
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.draveno.create.DraveNoCreateActivity
import com.calrovik.islangpost.ui.draveno.topic.detail.newest.NewestTopicFragment
import com.ogaclejapan.smarttablayout.SmartTabLayout
import topicdetail.TopicDetailPresenter
import topicdetail.TopicDetailView

/**
 * 话题详情页
 */
class TopicDetailActivity : BaseActivity<TopicDetailView, TopicDetailPresenter>(), TopicDetailView {

    private var viewPager: ViewPager? = null
    private var tabLayout: SmartTabLayout? = null

    /**
     * Null when the activity is started without the topic extra; outside code can read it but not
     * assign it.
     */
    var topic: TopicTag? = null
        private set
    /**
     * Holds page fragments keyed by page index. Its size is the adapter's page count, so both
     * entries must be filled before the adapter is attached.
     */
    private val fragments: SparseArray<Fragment> = SparseArray<Fragment>()

    companion object {
        fun start(context: Context, topic: TopicTag) {
            // The topic goes in under EXTRA_TOPIC_KEY, the same key readTopicFrom reads back in
            // onCreate.
            val bundle = Bundle().apply { putParcelable(EXTRA_TOPIC_KEY, topic) }
            val intent = Intent(context, TopicDetailActivity::class.java).apply {
                putExtras(bundle)
            }
            context.startActivity(intent)
        }

        private const val EXTRA_TOPIC_KEY = "bundle_topic"

        private fun readTopicFrom(activity: Activity): TopicTag? {
            // Returns null if the intent, its extras or the key is absent.
            return activity.intent?.extras?.getParcelable(EXTRA_TOPIC_KEY)
        }
    }

    private fun initView() {
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTopicTag).text = topic?.content
        findViewById<TextView>(R.id.tvDynamicNum).text = "${topic?.dynamicNum}条动态"
        findViewById<View>(R.id.tvParticipation)?.setOnClickListener {
            DraveNoCreateActivity.start(this, topic)
        }

        initFragments()

        viewPager = findViewById(R.id.viewPager)
        // A limit of 2 covers both pages, so neither page's fragment is torn down when the user
        // swipes away.
        viewPager?.offscreenPageLimit = 2
        // Clearing first ensures only one restyling listener is attached.
        viewPager?.clearOnPageChangeListeners()
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateTabStyles(position)
            }
        })
        viewPager?.adapter = TopicPagerAdapter(supportFragmentManager)
        tabLayout = findViewById(R.id.smartTabLayout)
        tabLayout?.setViewPager(viewPager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is pushed below the status bar by its height, or by 0 when there is no system
        // bar.
        getSystemBar()?.setFitSystemWindow(false)
        val layoutParams = findViewById<View>(R.id.contentLayout).layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = getSystemBar()?.getStatusBarHeight() ?: 0

        topic = readTopicFrom(this)

        initView()
        // onPageSelected does not fire for the initial page, so page 0's tab is styled here.
        resetTabSelection()
    }

    private fun resetTabSelection() {
        updateTabStyles(0)
    }

    private fun findFragmentAt(pager: ViewPager, index: Int): Fragment? {
        // Matches the tag FragmentPagerAdapter gives its fragments. For example, a pager with id 7
        // gets page 1 tagged "android:switcher:7:1", so fragments restored after recreation are
        // reused instead of duplicated.
        val tag = "android:switcher:${pager.id}:$index"
        return supportFragmentManager.findFragmentByTag(tag)
    }

    private fun initFragments() {
        // If the layout has no pager, the map stays as it was.
        val pager = findViewById<ViewPager?>(R.id.viewPager) ?: return
        fragments.clear()
        fragments.put(
            0,
            findFragmentAt(pager, 0) ?: NewestTopicFragment.newInstance()
        )
        fragments.put(
            1,
            findFragmentAt(pager, 1) ?: NewestTopicFragment.newInstanceTab1()
        )
    }

    private fun updateTabStyles(position: Int) {
        // The tab strip is the first child of the tab layout, and each tab in it is treated as a
        // TextView. For position 1, tab 1 becomes bold with color2 and tab 0 becomes normal with
        // color3.
        val tabStrip = tabLayout?.getChildAt(0) as ViewGroup
        val childCount = tabStrip.childCount
        for (i in 0 until childCount) {
            val tv = tabStrip.getChildAt(i) as TextView
            if (i == position) {
                tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tv.setTextColor(resources.getColor(R.color.color2))
            } else {
                tv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tv.setTextColor(resources.getColor(R.color.color3))
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_topic_detail

    inner class TopicPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Titles are indexed by page position and must line up with the two entries in fragments.
         */
        private val fragmentTitles = arrayListOf("最新", "精选")

        override fun getItem(position: Int): Fragment {
            return fragments.get(position)
        }

        override fun getPageTitle(position: Int): String {
            return fragmentTitles[position]
        }

        override fun getCount(): Int = fragments.size()

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The superclass may return a fragment already held by the manager instead of calling
            // getItem. Storing that fragment keeps the map in step with what is actually shown.
            val item = super.instantiateItem(container, position)
            fragments.put(position, item as Fragment)
            return item
        }
    }
}
