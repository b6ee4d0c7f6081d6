/*
 * Shows two pages of LetterRecordFragment (created with 0 and 1) in a swipeable pager under a
 * SmartTabLayout strip, with a back button that closes the screen. onCreate first wires the views
 * in initView and then calls selectInitialTab. This styles the first tab before any page change
 * happens. Later page selections reach highlightTab through the page-change listener. tabLayout is
 * the state these steps share: highlightTab does nothing until initView has assigned it.
 */
package com.calrovik.islangpost.ui.letter.pick_up_record

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import base.BaseMvpActivity
import com.calrovik.islangpost.R
import com.calrovik.islangpost.widget.viewpager.SwipeViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import letterlist.LetterRecordFragment
import androidx.fragment.app.FragmentPagerAdapter
import pickrecord.PickUpRecordPresenter
import pickrecord.PickUpRecordView

class PickUpRecordActivity : BaseMvpActivity<PickUpRecordView, PickUpRecordPresenter>(), PickUpRecordView {
    companion object {
        /**
         * Launches the screen with no extras; the pages always open on the first tab.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PickUpRecordActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_letter_pick_up_record
    }

    /**
     * Stays null if the layout has no smartTabLayout, in which case highlightTab returns without
     * styling anything.
     */
    private var tabLayout: SmartTabLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        selectInitialTab()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackClick(it) }
        // The pager label lets the nested apply pass the pager, rather than the tab layout, to
        // setViewPager.
        findViewById<SwipeViewPager>(R.id.viewPager).apply pager@{
            setPagingEnabled(true)
            adapter = PickUpRecordPagerAdapter(supportFragmentManager)
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    highlightTab(position)
                }
            })
            // The adapter is assigned above, before setViewPager, because the tab strip builds its
            // tab views from the pager's adapter titles.
            tabLayout = this@PickUpRecordActivity.findViewById<SmartTabLayout>(R.id.smartTabLayout)?.apply {
                setViewPager(this@pager)
            }
        }
    }

    private fun selectInitialTab() {
        // ViewPager does not fire onPageSelected for the page shown at start, so tab 0 is styled
        // here by hand.
        highlightTab(0)
    }

    // Bolds the selected tab title and sets each tab's top icon
    private fun highlightTab(position: Int) {
        val layout = tabLayout ?: return
        // Relies on the tab layout's first child being the strip that holds one view per tab.
        val viewGroup = layout.getChildAt(0) as ViewGroup
        for (i in 0 until viewGroup.childCount) {
            val childAt = viewGroup.getChildAt(i)
            // Each tab view must be a TextView, or this cast throws ClassCastException.
            val tv = childAt as TextView
            tv.typeface = if (i == position) Typeface.defaultFromStyle(Typeface.BOLD)
            else Typeface.defaultFromStyle(Typeface.NORMAL)
            // Icons depend only on the index, not on the selection. For example, with position 1,
            // tab 0 is normal with the mailbox icon and tab 1 is bold with the write-letter icon.
            if (i == 0) {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_post_mailbox, 0, 0)
            } else {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_post_write_letter, 0, 0)
            }
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * With this behavior, only the visible page's fragment is resumed; the other stays at STARTED.
     */
    private class PickUpRecordPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val titles = arrayListOf("拾信记录", "发信记录")
        /**
         * Both fragments are built once with the adapter, and getItem returns these same
         * instances; titles pair with them by index.
         */
        private val fragments = arrayListOf(LetterRecordFragment.newInstance(0), LetterRecordFragment.newInstance(1))

        override fun getCount(): Int = fragments.size

        override fun getItem(position: Int): LetterRecordFragment = fragments[position]

        override fun getPageTitle(position: Int): String = titles[position]
    }
}
