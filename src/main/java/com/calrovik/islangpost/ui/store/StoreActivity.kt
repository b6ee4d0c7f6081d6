/*
 * Store screen that pages between three fragments (packages, stamps, paper) in a ViewPager linked
 * to a SmartTabLayout. onCreate first fills the fragments SparseArray, reusing any fragment the
 * FragmentManager already holds under the pager's tag. It then builds the pager, adapter and tab
 * strip, jumps to the index given to start(), and bolds the selected tab. The adapter serves pages
 * from that array and writes back each instance the pager actually attaches, while a page-change
 * listener keeps the bold tab in step with the visible page. A LetterSentEvent handled on the main
 * thread closes the screen.
 */
package com.calrovik.islangpost.ui.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.calrovik.islangpost.R
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.store.goodspack.GoodsPackFragment
import com.calrovik.islangpost.ui.store.paper.PaperGoodsFragment
import com.calrovik.islangpost.ui.store.stamp.StampListFragment
import com.ogaclejapan.smarttablayout.SmartTabLayout
import app.store.StorePresenter
import app.store.StoreView
import m7.EventListener
import m7.EventSubscriber
import n7.LetterSentEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 商店界面
 */
class StoreActivity : BaseActivity<StoreView, StorePresenter>(), StoreView {

    /**
     * Pages keyed by position 0 to 2; the adapter's getCount is this array's size, so it has to be
     * filled before the adapter is set.
     */
    private val fragments = SparseArray<Fragment>()
    private var viewPager: ViewPager? = null
    private var tabLayout: SmartTabLayout? = null

    companion object Navigator {
        private const val INDEX_KEY = "bundle_index"

        fun start(context: Context, index: Int = 0) {
            val bundle = Bundle()
            bundle.putInt(INDEX_KEY, index)
            val intent = Intent(context, StoreActivity::class.java).apply { putExtras(bundle) }
            context.startActivity(intent)
        }

        private fun readIndex(activity: Activity): Int {
            // getInt gives 0 for a missing key, so no index means the first tab.
            return activity.intent?.extras?.getInt(INDEX_KEY) ?: 0
        }
    }

    /**
     * Returns an EventListener whose main-thread LetterSentEvent handler finishes this screen.
     */
    override fun getViewHelper(): EventSubscriber {
        return object : EventListener() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: LetterSentEvent) {
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_store
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before initView so the adapter sees all three fragments when it is attached.
        setupFragments()
        initView()
        // Runs last because it needs the tab strip and the pager's current item, both set at the
        // end of initView.
        selectDefaultTab()
    }

    private fun selectDefaultTab() {
        // Bolds the tab the pager shows, which is the start index when one was passed.
        updateTabTypeface(viewPager?.currentItem ?: 0)
    }

    private fun setupFragments() {
        // Returns with the array left empty if the layout has no pager.
        val pager = findViewById<ViewPager>(R.id.viewPager) ?: return
        fragments.clear()
        fragments.put(0, getOrCreateFragment(pager, 0, GoodsPackFragment()))
        fragments.put(1, getOrCreateFragment(pager, 1, StampListFragment()))
        fragments.put(2, getOrCreateFragment(pager, 2, PaperGoodsFragment()))
    }

    private fun getOrCreateFragment(pager: ViewPager, index: Int, fallback: Fragment): Fragment {
        // Builds the same tag FragmentPagerAdapter gives the fragments it adds, so after
        // recreation the restored fragment is reused instead of the new fallback; e.g. pager id
        // 100 and index 1 give "android:switcher:100:1".
        val name = "android:switcher:" + pager.id + ":" + index
        return supportFragmentManager.findFragmentByTag(name) ?: fallback
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackClicked(it) }
        val targetIndex = readIndex(this)

        viewPager = findViewById(R.id.viewPager)
        // With three pages, a limit of 2 keeps every page alive whichever one is selected.
        viewPager?.offscreenPageLimit = 2
        viewPager?.adapter = StoreFragmentAdapter(supportFragmentManager)
        // Clearing first leaves exactly one listener on the pager, even if initView runs again.
        viewPager?.clearOnPageChangeListeners()
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateTabTypeface(position)
            }
        })

        tabLayout = findViewById(R.id.smartTabLayout)
        tabLayout?.setViewPager(viewPager)
        // Set after setViewPager so the tab layout follows the jump; an index other than 0 is a
        // page change, and the listener above bolds that tab.
        viewPager?.currentItem = targetIndex
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page, while the other
     * attached pages stay in the started state.
     */
    inner class StoreFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Titles are indexed by position and follow the order of the fragments put in
         * setupFragments.
         */
        private val titles = arrayListOf("套餐", "邮票", "信纸")

        override fun getItem(position: Int): Fragment {
            return fragments.get(position)
        }

        override fun getPageTitle(position: Int): String {
            return titles[position]
        }

        override fun getCount(): Int {
            return fragments.size()
        }


        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            // Stores the instance actually attached, which is the restored fragment when the
            // FragmentManager already had one, so the array matches what is on screen.
            fragments.put(position, fragment)
            return fragment
        }
    }

    private fun updateTabTypeface(selected: Int) {
        // Takes the tab layout's first child as the strip of tab views and treats each of its
        // children as a TextView; e.g. selected 1 bolds the middle tab and sets the other two to
        // normal.
        val tabStrip = tabLayout?.getChildAt(0) as ViewGroup
        for (i in 0 until tabStrip.childCount) {
            val tabView = tabStrip.getChildAt(i) as TextView
            if (i == selected) {
                tabView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                tabView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
    }

    private fun onBackClicked(v: View) {
        finish()
    }

}
