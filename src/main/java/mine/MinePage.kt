/*
 * Drives the "mine" tab of the main screen, whose layout stays uninflated until its ViewStub is
 * shown. Inflation triggers setupViews and then refreshAll, which wire a two-page ViewPager of
 * info and dynamic fragments, a styled tab strip, pull-to-refresh and the header click handlers.
 * Views are looked up once and cached by id. The fragments SparseArray is shared with the inner
 * PagerAdapter, which overwrites entries with the instances the FragmentManager actually uses.
 * Until inflation contentView is null, so bindProvider, updateCounts and scheduleRefreshStop
 * return without doing anything.
 */
package mine

import app.account.DataController
import android.content.Intent
import android.graphics.Typeface
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Total
import com.calrovik.islangpost.ui.check.CheckActivity
import com.calrovik.islangpost.ui.main.MainTabActivity
import com.calrovik.islangpost.ui.main.mine.dynamic.MineDynamicFragment
import com.calrovik.islangpost.ui.mellerix.list.SearchMellerixActivity
import com.calrovik.islangpost.ui.setting.SettingActivity
import com.calrovik.islangpost.ui.setting.personal.PersonalSettingActivity
import com.calrovik.islangpost.ui.draveno.interaction.InteractionActivity
import com.ogaclejapan.smarttablayout.SmartTabLayout
import app.ui.mine.PersonalInfoFragment
import main.MainTabPage
import app.util2.AvatarLoader

class MinePage(val activity: MainTabActivity): MainTabPage,
    MineTab {

  /**
   * Id-to-view cache filled lazily by findView and never cleared, so entries belong to the single
   * inflated layout.
   */
  private val viewCache = SparseArray<View>()
  private var contentView: ViewGroup? = null
  private var stubMine: ViewStub? = null
  private var viewPager: ViewPager? = null
  private var tabLayout: SmartTabLayout? = null
  private var refreshLayout: SwipeRefreshLayout? = null
  private val fragments = SparseArray<Fragment>()

  init {
    // The inflate listener runs once. setupViews must come before refreshAll because
    // updateTabStyles reads the tabLayout that setupViews assigns.
    stubMine = activity.findViewById(R.id.viewStubMine)
    stubMine?.setOnInflateListener { _, inflated ->
      contentView = inflated as ViewGroup
      setupViews()
      refreshAll()
    }
  }

  /**
   * Clears the spinner after delay milliseconds; the pull-to-refresh handler passes 1500, so the
   * spinner ends on a timer rather than when data arrives.
   */
  private fun scheduleRefreshStop(delay: Long = 100) {
    contentView ?: return
    refreshLayout?.postDelayed({ refreshLayout?.isRefreshing = false }, delay)
  }

  // Tag under which the pager adapter stores its fragments
  private fun findFragment(pager: ViewPager, position: Int): Fragment? {
    var tag = "android:switcher:" + pager.id + ":" + position
    return activity.supportFragmentManager.findFragmentByTag(tag)
  }

  /**
   * Tab views are read from the tab strip's first child, one per page. All titles are bold; the
   * selected one gets 18dp and color23, the others 14dp and color4.
   */
  private fun updateTabStyles(selectedPosition: Int) {
    val layout = tabLayout?.getChildAt(0) as ViewGroup
    for (i in 0 until layout.childCount) {
      val tabView = (layout.getChildAt(i)).findViewById<TextView>(R.id.tvTitle)
      if (i == selectedPosition) {
        tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)) // 加粗
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        tabView.setTextColor(tabView.resources.getColor(R.color.color23)) // 颜色 23
      } else {
        tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)) // 加粗
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        tabView.setTextColor(tabView.resources.getColor(R.color.color4)) // 颜色 4
      }
    }
  }

  /**
   * Does nothing before inflation or when there is no current user. Each badge is shown only when
   * its flag is true.
   */
  private fun bindProvider() {
    contentView ?: return
    val provider = DataController.getUser() ?: return
    findView<ImageView>(R.id.ivPortrait)?.let { AvatarLoader.load(it, provider) }
    findView<TextView>(R.id.tvName)?.text = provider.penName
    findView<TextView>(R.id.tvIdentity)?.visibility = if (provider.isAmbassador) View.VISIBLE else View.GONE
    findView<TextView>(R.id.tvFirstAnniversary)?.visibility = if (provider.isFirstAnniversary) View.VISIBLE else View.GONE
    findView<TextView>(R.id.tvNewUser)?.visibility = if (provider.isNewUser) View.VISIBLE else View.GONE
    findView<TextView>(R.id.tvCombination)?.text = provider.combinationInfo
  }

  private fun initFragments() {
    var pager = findView<ViewPager>(R.id.mineViewPager) ?: return
    fragments.clear()
    // Reuses a fragment the FragmentManager already holds under the pager's tag (for example after
    // the activity is recreated) so the page and the adapter share one instance. Otherwise it
    // creates a new one. Both pages receive the current user.
    var info = findFragment(pager, 0) ?: PersonalInfoFragment()
    (info as PersonalInfoFragment).setProvider(DataController.getUser())
    var dynamic = findFragment(pager, 1) ?: MineDynamicFragment()
    (dynamic as MineDynamicFragment).setProvider(DataController.getUser())
    fragments.put(0, info)
    fragments.put(1, dynamic)
  }

  private fun setupViews() {
    initFragments()
    viewPager = findView(R.id.mineViewPager)
    // A limit of 2 keeps both pages alive, so either can be refreshed from the fragments array.
    viewPager?.offscreenPageLimit = 2
    // Clearing first stops repeated setup from stacking duplicate listeners.
    viewPager?.clearOnPageChangeListeners()
    viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
      override fun onPageSelected(position: Int) {
        updateTabStyles(position)
      }
    })
    // The adapter is set after initFragments so getCount already sees two pages.
    viewPager?.adapter = PagerAdapter(activity.supportFragmentManager)
    tabLayout = findView<SmartTabLayout>(R.id.smartTabLayout).also {
      it?.setCustomTabView(R.layout.smart_tab_dynamic, R.id.tvTitle)
    }
    tabLayout?.setViewPager(viewPager)

    refreshLayout = findView(R.id.swipeRefresh)
    // Page 0 asks the info fragment to refresh and any other page refreshes the dynamic one.
    // Totals are refetched in both cases.
    refreshLayout?.setOnRefreshListener {
      var position = viewPager?.currentItem ?: 0
      var fragment = fragments.get(position)
      if (position == 0) {
        (fragment as PersonalInfoFragment).needsRefresh()
      } else {
        (fragment as MineDynamicFragment).refreshFromEvent()
      }
      activity.getPresenter().fetchTotal()
      scheduleRefreshStop(1500)
    }

    // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0). Once it
    // collapses, a running spinner is stopped.
    findView<AppBarLayout>(R.id.appBarLayout)?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, state ->
      refreshLayout?.setEnabled(state >= 0)
      if (refreshLayout?.isEnabled == false) {
        refreshLayout?.setRefreshing(false)
      }
    })

    findView<TextView>(R.id.tvName)?.setOnClickListener {
      PersonalSettingActivity.start(activity, PersonalSettingActivity.MODE_NORMAL)
    }

    findView<View>(R.id.ivCheck)?.setOnClickListener {
      CheckActivity.start(activity)
    }

    findView<View>(R.id.ivSetting)?.setOnClickListener {
      SettingActivity.start(activity, activity.getPresenter().total?.noticeNum ?: 0)
    }

    findView<View>(R.id.llFollow)?.setOnClickListener {
      SearchMellerixActivity.openFollowList(activity)
    }

    findView<View>(R.id.llFans)?.setOnClickListener {
      SearchMellerixActivity.openFansList(activity)
    }

    findView<View>(R.id.llLikeMe)?.setOnClickListener {
      InteractionActivity.start(activity, InteractionActivity.TYPE_LIKE)
    }

    findView<View>(R.id.llInteraction)?.setOnClickListener {
      InteractionActivity.start(activity, InteractionActivity.TYPE_MESSAGE)
      // 500 ms after opening messages, the "+N" badge is hidden and the plain zero label is shown,
      // matching updateCounts' N == 0 state.
      it.postDelayed({
        findView<TextView>(R.id.tvInteractionNum)?.also {
          it.text = "+" + 0
          it.visibility = View.GONE
        }
        findView<TextView>(R.id.tvInteractionNum2)?.also {
          it.visibility = View.VISIBLE
          it.text = "" + 0
        }
      }, 500)
    }
  }

  private fun refreshAll() {
    // Page 0 is styled as selected because the pager starts there.
    updateTabStyles(0)
    bindProvider()
    updateCounts(activity.getPresenter()?.total)
  }

  /**
   * Checks the cache first and then searches contentView. Misses are not cached, so a later retry
   * can still succeed.
   */
  private fun <T : View> findView(id: Int): T? {
    var view = viewCache.get(id) ?: contentView?.findViewById<View>(id)

    if (view != null) {
      viewCache.put(id, view)
    }
    return view as? T
  }

  /**
   * With newlyInteractionNum 3, tvInteractionNum shows "+3" and the zero label is hidden. With 0,
   * only tvInteractionNum2 showing "0" is visible.
   */
  fun updateCounts(total: Total?) {
    contentView ?: return
    total ?: return
    findView<TextView>(R.id.tvFollowNum)?.text = total.followTotal.toString()
    findView<TextView>(R.id.tvFansNum)?.text = total.fansTotal.toString()
    findView<TextView>(R.id.tvLikeMeNum)?.text = total.likeTreeholdTotal.toString()

    findView<TextView>(R.id.tvInteractionNum)?.also {
      it.text = "+" + total.newlyInteractionNum
      it.visibility = if (total.newlyInteractionNum > 0) View.VISIBLE else View.GONE
    }
    findView<TextView>(R.id.tvInteractionNum2)?.also {
      it.text = "" + 0
      it.visibility = if (total.newlyInteractionNum == 0) View.VISIBLE else View.GONE
    }
  }

  /**
   * Refreshes the header and, once fragments exist, pushes the current user into the info page.
   */
  override fun refreshData() {
    bindProvider()
    if (fragments.size() > 0) {
      var info = fragments.get(0) as PersonalInfoFragment
      info.setProvider(DataController.getUser())
    }
  }

  override fun setStubVisible(visible: Boolean) {
    // Making the stub visible for the first time inflates it, which fires the init listener.
    stubMine?.visibility = if (visible) View.VISIBLE else View.GONE

  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {

  }

  /**
   * Pages come from the shared fragments array, and titles are looked up by position.
   */
  inner class PagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragmentTitles = arrayListOf(
      "信息",
      "动态"
    )

    override fun getItem(position: Int): Fragment {
      return fragments.get(position)
    }

    override fun getPageTitle(position: Int): String {
      return fragmentTitles.get(position)
    }

    override fun getCount(): Int {
      return fragments.size()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
      // The superclass may return a fragment the FragmentManager already holds instead of
      // getItem's result. Storing it keeps refresh calls aimed at the displayed instance.
      val f = super.instantiateItem(container, position) as Fragment
      fragments.put(position, f)
      return f
    }
  }

  fun onDestroy() {

  }
}
