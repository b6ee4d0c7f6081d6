/*
 * Hosts two tab pages in a ViewPager with a SmartTabLayout. Page 0 is a
 * mellerix.recommend.RecommendFragment and page 1 a RecommendDraveNoFragment, both held in the
 * fragments SparseArray that the pager adapter reads. setupViews runs from onViewCreated: it fills
 * that array first, reusing fragments the child FragmentManager already holds, then wires the
 * pager, tabs and click handlers. Page changes and the first resume restyle the tab titles and
 * relabel the action text. adjustAppBar expands the app bar and scrolls the current page to its
 * top.
 */
package app.homepage.recommend

import android.graphics.Typeface
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.calrovik.islangpost.R
import com.calrovik.islangpost.ui.letter.future_mail.FutureMailActivity
import com.calrovik.islangpost.ui.main.homepage.recommend.draveno.RecommendDraveNoFragment
import com.calrovik.islangpost.ui.mellerix.publish.PersonalPublishActivity
import com.calrovik.islangpost.ui.mellerix.search.SearchFilterActivity
import com.calrovik.islangpost.ui.recruit.gather.GatherActivity
import com.calrovik.islangpost.ui.draveno.create.DraveNoCreateActivity
import com.ogaclejapan.smarttablayout.SmartTabLayout
import app.mvp.BaseMvpFragment
import androidx.fragment.app.FragmentPagerAdapter

class RecommendFragment : BaseMvpFragment<RecommendView, RecommendPresenter>(), RecommendView {

    private var tabLayout: SmartTabLayout? = null

    private var viewPager: ViewPager? = null

    /**
     * Keyed by page index. getCount returns its size, so the pager shows one page per entry.
     */
    private val fragments = SparseArray<Fragment>()

    private var loaded = false

    override fun getLayoutResId() = R.layout.frament_tab_homepage_recommend

    override fun onResume() {
        super.onResume()
        loadIfNeeded()
    }

    override fun onDestroy() {
        super.onDestroy()
        loaded = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * 初始化视图
     */
    private fun setupViews() {
        setupFragments()

        viewPager = view?.findViewById(R.id.viewPager)
        // With two pages, a limit of 2 keeps both page fragments attached while either one is
        // shown.
        viewPager?.offscreenPageLimit = 2
        // Clears earlier listeners so this pager has only one restyling listener.
        viewPager?.clearOnPageChangeListeners()
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateTabStyles(position)
                updateRefreshText(position)
            }
        })
        viewPager?.adapter = RecommendPagerAdapter(childFragmentManager)

        tabLayout = view?.findViewById(R.id.smartTabLayout)
        tabLayout?.setViewPager(viewPager)

        view?.findViewById<View>(R.id.nortaRoView)?.setOnClickListener {
            onNortaRoClick(it)
        }

        view?.findViewById<View>(R.id.matchingView)?.setOnClickListener {
            onMatchingClick(it)
        }

        view?.findViewById<View>(R.id.tvSearch)?.setOnClickListener {
            onSearchClick(it)
        }

        view?.findViewById<View>(R.id.tvRefreshShow)?.setOnClickListener {
            onRefreshClick(it)
        }
    }

    private fun setupFragments() {
        // Runs before the viewPager field is assigned, so it looks up the pager itself. Without a
        // view it returns and leaves the array empty.
        val viewPager = view?.findViewById<ViewPager>(R.id.viewPager) ?: return
        fragments.clear()
        // A fragment the FragmentManager restored under the pager's tag is reused; a new page
        // fragment is created only when none is found.
        fragments.put(0, getPageFragment(viewPager, 0) ?: mellerix.recommend.RecommendFragment())
        fragments.put(1, getPageFragment(viewPager, 1) ?: RecommendDraveNoFragment())
    }

    // Looks up a page fragment already attached under the pager's tag
    private fun getPageFragment(viewPager: ViewPager, position: Int): Fragment? {
        // FragmentPagerAdapter adds its pages under this tag format, so a pager id of 7 and
        // position 1 give "android:switcher:7:1".
        val tag = "android:switcher:" + viewPager.id + ":" + position
        return childFragmentManager.findFragmentByTag(tag)
    }

    private fun onNortaRoClick(v: View) {
        FutureMailActivity.start(requireContext())
    }

    private fun onMatchingClick(v: View) {
        GatherActivity.start(requireContext())
    }

    private fun onSearchClick(v: View) {
        SearchFilterActivity.start(requireContext())
    }

    private fun onRefreshClick(v: View) {
        // The elvis applies before the comparison, so a null pager counts as page 0 and opens
        // PersonalPublishActivity.
        if (viewPager?.currentItem ?: 0 == 0) {
            PersonalPublishActivity.start(requireContext())
        } else {
            DraveNoCreateActivity.start(requireActivity())
        }
    }

    private fun resetTabs() {
        val position = viewPager?.currentItem ?: 0
        updateTabStyles(position)
        updateRefreshText(position)
    }

    private fun updateTabStyles(position: Int) {
        // Assumes the tab layout's first child is a ViewGroup whose children are all TextViews,
        // one per tab.
        val parent = tabLayout?.getChildAt(0) as ViewGroup
        for (i in 0 until parent.childCount) {
            val textView = parent.getChildAt(i) as TextView
            // Only the selected index becomes bold with color2; every other tab is normal with
            // color3. For example, position 1 bolds the second title.
            if (i != position) {
                textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                textView.setTextColor(resources.getColor(R.color.color3))
            } else {
                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                textView.setTextColor(resources.getColor(R.color.color2))
            }
        }
    }

    private fun updateRefreshText(position: Int) {
        val textView = view?.findViewById<TextView?>(R.id.tvRefreshShow)
        textView?.apply {
            // Page 0 gets the first label and any other page the second. This matches the activity
            // onRefreshClick picks for each page.
            text = if (position == 0) "我想收信" else "发布树洞"
        }
    }

    private fun loadIfNeeded() {
        if (!loaded) {
            // Resets the tabs to the current page's styling on the first resume after creation.
            loaded = true
            resetTabs()
        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page fragment reaches RESUMED;
     * the other stays STARTED.
     */
    inner class RecommendPagerAdapter(fm: FragmentManager) :
            FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Indexed by page position, in the same order as the fragments array.
         */
        private val fragmentTitles = arrayListOf("Ta在等信", "情感树洞")

        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getPageTitle(position: Int): String = fragmentTitles[position]

        override fun getCount() = fragments.size()

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // super.instantiateItem can return a fragment the FragmentManager already holds
            // instead of the one from getItem. Storing it keeps the array pointing at the fragment
            // actually shown.
            val fragment = super.instantiateItem(container, position) as Fragment
            fragments.put(position, fragment)
            return fragment
        }
    }


    fun adjustAppBar() {
        view?.findViewById<AppBarLayout>(R.id.appBarLayout)?.let { appBarLayout ->
            (appBarLayout.layoutParams as CoordinatorLayout.LayoutParams)
                    .behavior
                    .let {
                        (it as AppBarLayout.Behavior)

                        // An offset of 0 moves the app bar back to its fully expanded position.
                        // The cast requires the layout params to carry an AppBarLayout.Behavior.
                        it.setTopAndBottomOffset(0)
                    }
        }

        val viewPager = (view?.findViewById<ViewPager>(R.id.viewPager)) ?: return
        // The current page is found by its pager tag. Pages of any other type are left unscrolled.
        val fragment = getPageFragment(viewPager, viewPager.currentItem)
        if (fragment != null) {
            when(fragment){
                is mellerix.recommend.RecommendFragment-> {
                    fragment.scrollToTopIfLoaded()
                }
                is RecommendDraveNoFragment-> {
                    fragment.scrollToTop()
                }
            }
        }
    }
}
