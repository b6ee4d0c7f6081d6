/*
 * Drives a three-page home pager whose layout lives in a ViewStub. The first time the stub is
 * shown it inflates, and onStubInflated fills the fragment map, attaches TabPagerAdapter and the
 * SmartTabLayout, then styles tab 0 as selected. The adapter reads the shared map for its items
 * and count, and writes back the instances the FragmentManager actually attaches. Each page change
 * restyles the tabs so the current one is larger.
 */
package app.hometabs

import android.content.Intent
import android.graphics.Typeface
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.homepage.discover.DiscoverFragment
import app.homepage.recommend.RecommendFragment
import app.main.HomeView
import app.store.StoreFragment
import com.calrovik.islangpost.R
import com.calrovik.islangpost.ui.main.MainTabActivity
import com.ogaclejapan.smarttablayout.SmartTabLayout

class HomeTabsController(private val activity: MainTabActivity) : HomeView, TabListener {
    private val fragments = SparseArray<Fragment>()
    private var contentView: ViewGroup? = null
    private var viewPager: ViewPager? = null
    private var tabLayout: SmartTabLayout? = null
    private var viewStub: ViewStub? = null

    override fun setTabsVisible(isLogin: Boolean) {
        // Making the stub VISIBLE the first time inflates it and triggers onStubInflated; later
        // calls change the inflated view's visibility.
        viewStub?.visibility = if (isLogin) View.VISIBLE else View.GONE
    }

    init {
        viewStub = activity.findViewById(R.id.viewStubHomePage)
        viewStub?.setOnInflateListener { stub, view -> onStubInflated(stub, view) }
    }

    private fun onStubInflated(stub: ViewStub, view: View) {
        contentView = view as ViewGroup
        setupViewPager()
        highlightFirstTab()
    }

    private fun highlightFirstTab() {
        updateTabStyles(0)
    }

    private fun setupFragments() {
        val viewPager: ViewPager = contentView?.findViewById(R.id.viewPager) ?: return

        fragments.clear()
        // Reuses fragments the FragmentManager already holds, as after activity recreation, rather
        // than creating duplicates alongside them.
        fragments.put(0, findFragment(viewPager, 0) ?: RecommendFragment())
        fragments.put(1, findFragment(viewPager, 1) ?: DiscoverFragment())
        fragments.put(2, findFragment(viewPager, 2) ?: StoreFragment())
    }

    private fun setupViewPager() {
        setupFragments()

        viewPager = contentView?.findViewById(R.id.viewPager)
        // With three pages and a limit of 2, every page stays attached once created.
        viewPager?.offscreenPageLimit = 2
        viewPager?.apply {
            clearOnPageChangeListeners()
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    this@HomeTabsController.updateTabStyles(position)
                }
            })
        }
        // Set only after setupFragments has filled the map, so getCount already returns 3.
        viewPager?.adapter = TabPagerAdapter(activity.supportFragmentManager)

        tabLayout = contentView?.findViewById(R.id.smartTabLayout)
        // Builds one tab per page from getPageTitle; updateTabStyles expects those tabs as
        // TextViews inside the layout's first child.
        tabLayout?.setViewPager(viewPager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // not invoke fragment's onActivityResult
    }

    override fun onDestroy() {

    }

    private fun findFragment(viewPager: ViewPager, position: Int): Fragment? {
        // Tag under which FragmentPagerAdapter registers its fragments
        val tag = "android:switcher:${viewPager.id}:$position"
        return activity.supportFragmentManager.findFragmentByTag(tag)
    }

    private fun updateTabStyles(position: Int) {
        val tabStrip = tabLayout?.getChildAt(0) as ViewGroup

        // Selecting position 1, for example, gives tab 1 25dip text and tabs 0 and 2 17dip.
        for (i in 0 until tabStrip.childCount) {
            val tabView = tabStrip.getChildAt(i) as TextView

            if (i == position) {
                tabView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.0f)
            } else {
                tabView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f)
            }
        }
    }

    fun getActivity(): MainTabActivity = activity

    fun getHomeFragment(): RecommendFragment? {
        // Non-null only after inflation, while page 0 is showing and its fragment is a
        // RecommendFragment.
        val viewPager: ViewPager = contentView?.findViewById(R.id.viewPager) ?: return null
        val tabPos = viewPager.currentItem
        if (tabPos == 0) {
            val fragment = findFragment(viewPager, 0)
            if (fragment is RecommendFragment) {
                return fragment
            }
        }
        return null
    }

    /**
     * Only the current page's fragment reaches RESUMED; the others stop at STARTED.
     */
    inner class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val fragmentTitles = arrayListOf("推荐", "发现", "商城")

        override fun getItem(position: Int): androidx.fragment.app.Fragment = fragments.get(position)

        override fun getPageTitle(position: Int): CharSequence = fragmentTitles[position]

        override fun getCount(): Int = fragments.size()

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            // super may return a fragment already in the FragmentManager without calling getItem,
            // so the map is updated to the instance actually shown.
            fragments.put(position, fragment)
            return fragment
        }
    }

}
