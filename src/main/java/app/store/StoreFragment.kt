/*
 * Hosts the store's package, stamp and paper fragments in a ViewPager linked to a SmartTabLayout.
 * When the view is created, the shared SparseArray is filled, reusing any fragment the child
 * FragmentManager already holds under the pager's tag. The pager adapter then serves pages from
 * that array and overwrites entries in instantiateItem. Selecting a page bolds its tab title, and
 * onResume triggers a one-time first-load step that onDestroy resets.
 */
package app.store

import android.graphics.Typeface
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.base.BaseMvpFragment
import com.calrovik.islangpost.R
import com.calrovik.islangpost.ui.store.goodspack.GoodsPackFragment
import com.calrovik.islangpost.ui.store.paper.PaperGoodsFragment
import com.calrovik.islangpost.ui.store.stamp.StampListFragment
import com.ogaclejapan.smarttablayout.SmartTabLayout

class StoreFragment : BaseMvpFragment<StoreView, StorePresenter>(), StoreView {

    private var tabLayout: SmartTabLayout? = null
    private var viewPager: ViewPager? = null
    private var initialized = false
    /**
     * Maps position to fragment; getCount returns its size, so it must be filled before the
     * adapter is set.
     */
    private val fragments = SparseArray<Fragment>()

    private fun setupFragments() {
        val viewPager = view?.findViewById<ViewPager>(R.id.viewPager) ?: return
        fragments.run {
            clear()
            put(0, findOrCreateFragment(viewPager, 0, GoodsPackFragment()))
            put(1, findOrCreateFragment(viewPager, 1, StampListFragment()))
            put(2, findOrCreateFragment(viewPager, 2, PaperGoodsFragment()))
        }
    }

    private fun setupViewPager() {
        setupFragments()
        viewPager = view?.findViewById(R.id.viewPager)
        viewPager?.run {
            // With three pages, a limit of 2 keeps every tab's fragment alive whichever page is
            // shown.
            offscreenPageLimit = 2
            // Clearing first stops listeners from stacking up when the view is recreated on the
            // same fragment.
            clearOnPageChangeListeners()
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    highlightTab(position)
                }
            })
            adapter = StorePagerAdapter(childFragmentManager)
        }
        tabLayout = view?.findViewById<SmartTabLayout>(R.id.smartTabLayout)
        tabLayout?.setViewPager(viewPager)
        // onPageSelected does not fire for the starting page, so the initial tab is bolded here.
        highlightTab(viewPager?.currentItem ?: 0)
    }

    // Reuses a fragment the pager adapter already attached under its tag, if any.
    private fun findOrCreateFragment(
        parent: ViewPager,
        position: Int,
        fragment: Fragment
    ): Fragment {
        // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>, so
        // after recreation the restored fragment is returned and the freshly built argument is
        // dropped.
        return "android:switcher:${parent.id}:$position".let { tag ->
            childFragmentManager.findFragmentByTag(tag) ?: fragment
        }
    }

    private fun ensureInitialized() {
        if (!initialized) {
            initialized = true
            onFirstLoad()
        }
    }

    private fun onFirstLoad() {

    }

    override fun getLayoutId(): Int = R.layout.frament_task_homepage_store

    /**
     * Expects tabLayout to be set, its first child to be the tab strip, and each tab to be a
     * TextView, because the casts require it.
     */
    private fun highlightTab(index: Int) {
        (tabLayout?.getChildAt(0) as ViewGroup).run {
            for (i in 0 until childCount) {
                (getChildAt(i) as TextView).apply {
                    typeface = Typeface.defaultFromStyle(if (i == index) Typeface.BOLD else Typeface.NORMAL)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets a later onResume run the first-load step again.
        initialized = false
    }

    override fun onResume() {
        super.onResume()
        ensureInitialized()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
    }

    inner class StorePagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * The titles are fixed at three, matching the three fragments put into the array.
         */
        private val titles = arrayListOf("套餐", "邮票", "信纸")

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): String {
            return titles[position]
        }

        override fun getCount(): Int {
            return fragments.size()
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // super returns the fragment already attached under this position's tag when there is
            // one, so storing it keeps the array matched to the fragments on screen.
            return (super.instantiateItem(container, position) as Fragment).also { fragment ->
                fragments.put(position, fragment)
            }
        }

    }

}
