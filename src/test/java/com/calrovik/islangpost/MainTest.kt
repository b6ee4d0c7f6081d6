/*
 * Runs MainTabActivity and the screens it opens under Robolectric, using real API calls. Each test
 * signs in, launches a screen and clicks views. It then either idles the main looper or polls with
 * waitUntil until the asynchronous result shows in the views. The helpers keep lookups narrow:
 * mine() climbs from mineViewPager to the Mine tab's SwipeRefreshLayout, page<F>() searches
 * top-level and nested fragments, and opened() reads the class of the next started activity.
 * Throttled views are clicked through tap(), which clears ClickThrottle first so repeated clicks
 * in one test are not swallowed.
 */
package com.calrovik.islangpost

import android.graphics.Typeface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.DataController
import app.api.PostApi
import app.homepage.discover.DiscoverFragment
import app.store.StoreFragment
import com.calrovik.islangpost.data.account.AccountManager
import com.calrovik.islangpost.data.bean.wrapper.DraveNoListWrapper
import com.calrovik.islangpost.data.bean.wrapper.UserWrapper
import com.calrovik.islangpost.ui.check.CheckActivity
import com.calrovik.islangpost.ui.draveno.interaction.InteractionActivity
import com.calrovik.islangpost.ui.integral.IntegralActivity
import com.calrovik.islangpost.ui.main.MainTabActivity
import com.calrovik.islangpost.ui.main.homepage.recommend.draveno.RecommendDraveNoFragment
import com.calrovik.islangpost.ui.mellerix.list.SearchMellerixActivity
import com.calrovik.islangpost.ui.recruit.RecruitActivity
import com.calrovik.islangpost.ui.setting.SettingActivity
import com.calrovik.islangpost.ui.setting.personal.PersonalSettingActivity
import com.calrovik.islangpost.ui.web.WebActivity
import com.calrovik.islangpost.util.ClickThrottle
import com.ogaclejapan.smarttablayout.SmartTabLayout
import mellerix.recommend.RecommendFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import storage.MmkvStore
import java.time.Duration
import java.time.LocalDate

/**
 * 主页：底部页签（ViewStub 首次显示时展开、切换、重建后保持、两次返回离开），启动时的版本检查与更新框、
 * 打开上报、计数进"我的"，首页的推荐/发现/商城，"我的"的资料与入口，以及签到。
 */
class MainTest : AppTest() {

    /**
     * Returns the created instance without idling, so callers that need loaded data poll with
     * waitUntil.
     */
    private fun openMain(): MainTabActivity = launch(MainTabActivity::class.java).get()

    /**
     * Clicks a bottom tab, then drains the main looper so stub inflation and the tabs' selected
     * state are settled before the caller asserts.
     */
    private fun MainTabActivity.tab(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * True only when the view exists and it and all its ancestors are visible; a missing id gives
     * false instead of throwing.
     */
    private fun View.shown(id: Int) = findViewById<View>(id)?.isShown == true

    /** "我的"页签展开后的根（首页列表里也有 tvName、swipeRefresh，所以不从整个窗口找） */
    private fun MainTabActivity.mine() = findViewById<View>(R.id.mineViewPager).parent.parent as SwipeRefreshLayout

    /**
     * Looks one level into each fragment's child manager as well as the top level, because some
     * pages live inside a parent fragment. Returns null while the fragment or its view does not
     * exist yet, which is why callers wrap it in waitUntil.
     */
    private inline fun <reified F : Fragment> FragmentActivity.page(): View? = supportFragmentManager.fragments
        .flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<F>().firstOrNull()?.view

    /**
     * Setting the last click time to 0 keeps the click from being dropped as too soon after an
     * earlier one; idling then runs the work the click posted.
     */
    private fun tap(v: View) {
        ClickThrottle.setLastClickTime(0)
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The !! make the test fail if nothing was started or the intent has no explicit component.
     */
    private fun opened(activity: android.app.Activity): String = nextStarted(activity)!!.component!!.className

    @Test
    fun tabsInflateWhenFirstShownAndSwitch() {
        signIn()
        val main = openMain()
        // 四个页签的内容依次在同一个容器里：首页已展开，信件、笔友和我的还是 ViewStub
        val frame = main.findViewById<View>(R.id.viewStubMine).parent as ViewGroup
        // Indices of the container's children that are VISIBLE; exactly one is expected, because
        // switching tabs hides the previous content.
        fun shownTabs() = (0 until frame.childCount).filter { frame.getChildAt(it).visibility == View.VISIBLE }
        assertEquals(listOf(0), shownTabs())
        assertTrue((1..3).all { frame.getChildAt(it) is ViewStub })
        assertTrue(main.findViewById<View>(R.id.tvTabHome).isSelected)

        main.tab(R.id.tvTabMine)
        assertEquals(listOf(3), shownTabs())
        // The first click replaced the Mine stub at index 3 in place with inflated content, while
        // the Mellerix stub at index 2 is still unexpanded.
        assertNotNull(frame.getChildAt(3).findViewById(R.id.mineViewPager))
        assertTrue(frame.getChildAt(2) is ViewStub)
        assertTrue(main.findViewById<View>(R.id.tvTabMine).isSelected)
        assertFalse(main.findViewById<View>(R.id.tvTabHome).isSelected)

        main.tab(R.id.tvTabMellerix)
        assertEquals(listOf(2), shownTabs())
        // The inflated Mellerix content sits at the stub's old index and carries the id
        // llLoadState.
        assertEquals(R.id.llLoadState, frame.getChildAt(2).id)

        main.tab(R.id.tvTabDiscover)
        assertEquals(listOf(1), shownTabs())

        main.tab(R.id.tvTabHome)
        assertEquals(listOf(0), shownTabs())
    }

    @Test
    fun selectedTabKeptAcrossRecreation() {
        val me = signIn()
        val controller = launch(MainTabActivity::class.java)
        controller.get().tab(R.id.tvTabMine)
        // recreate() destroys and rebuilds the activity from saved state, so controller.get() must
        // be read again; the old instance is no longer the live one.
        controller.recreate()
        val main = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.findViewById<View>(R.id.tvTabMine).isSelected)
        assertTrue(main.mine().isShown)
        // The home list's viewPager is not shown, so only the Mine tab came back visible.
        assertFalse(main.window.decorView.shown(R.id.viewPager))
        assertEquals(me.penName, main.mine().findViewById<TextView>(R.id.tvName).text.toString())
    }

    @Test
    fun backTwiceLeaves() {
        signIn()
        val main = openMain()
        // The first press only shows the toast and keeps the task in front; the second press, with
        // no time advanced, moves the task to the back.
        main.onBackPressed()
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        assertFalse(shadowOf(main).isTaskMovedToBack)
        main.onBackPressed()
        assertTrue(shadowOf(main).isTaskMovedToBack)
    }

    @Test
    fun newerVersionShowsUpdateDialogOnceAndLaterDoesNotReshow() {
        signIn()
        // Raises the server's version code. The finally block restores it even when an assertion
        // fails, so the change does not leak into later tests.
        server.setVersionCode(20200)
        try {
            openMain()
            // The version check runs asynchronously, so the test polls until a dialog is showing.
            waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            val dialog = ShadowDialog.getLatestDialog()
            val decor = dialog.window!!.decorView
            assertNotNull(findText(decor, "发现新版本"))
            clickText(decor, "暂不更新")
            assertFalse(dialog.isShowing)
            assertSame(dialog, ShadowDialog.getLatestDialog())
            // Dismissing stores version_update_flag. Its presence is what keeps the next launch
            // from checking again, as the following steps show.
            assertTrue(MmkvStore.containsKey("version_update_flag"))

            // 每次启动只检查一次：不经启动页再打开主页，不再请求，也不弹框
            openMain()
            assertSame(dialog, ShadowDialog.getLatestDialog())

            // 启动页清除标记后再弹出，"立即更新"用浏览器打开下载页
            MmkvStore.remove("version_update_flag")
            openMain()
            // getLatestDialog keeps returning the dismissed instance until a new dialog appears,
            // so the test waits for a different one.
            waitUntil { ShadowDialog.getLatestDialog() !== dialog }
            val update = ShadowDialog.getLatestDialog()
            clickText(update.window!!.decorView, "立即更新")
            assertFalse(update.isShowing)
            // The browser intent is read from the application's shadow and compared by its data
            // string.
            val browser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals("https://download.example/app", browser.dataString)
        } finally {
            server.setVersionCode(20100)
        }
    }

    @Test
    fun openIsReportedAndCountsReachMine() {
        val me = signIn()
        // Keeps the first account's token so the session can be switched back after the fan signs
        // in.
        val token = AccountManager.getToken()
        await<Any?> { PostApi.createDraveno(null, "我的树洞", 1, 0, 1, 1, 0L, it) }
        // The hole's id is taken from the first entry of my tree-hole list, right after creating
        // it.
        val hole = await<DraveNoListWrapper?> { PostApi.getMyTreeholes(null, 0, 20, it) }!!.list.first().id
        val fan = signIn()
        await<Any?> { PostApi.setFollow(null, me.uid, 1, it) }
        await<Any?> { PostApi.setDravenoLike(null, hole, 1, it) }
        // Restores both the token and the cached user, so requests and the Mine header act as the
        // first account again. Following the fan back then gives fans, follows and likes of 1
        // each.
        AccountManager.saveToken(token)
        DataController.saveUser(me)
        await<Any?> { PostApi.setFollow(null, fan.uid, 1, it) }

        // Takes the count before launching, so the wait passes only if this launch adds an open
        // report.
        val opens = server.appOpens()
        val main = openMain()
        waitUntil { server.appOpens() > opens }
        main.tab(R.id.tvTabMine)
        val mine = main.mine()
        // Only the fans count is waited for; the other counts are asserted without waiting, so
        // they are expected to arrive in the same update.
        waitUntil { mine.findViewById<TextView>(R.id.tvFansNum).text.toString() == "1" }
        assertEquals(me.penName, mine.findViewById<TextView>(R.id.tvName).text.toString())
        assertNotNull(findText(mine.findViewById(R.id.autoLayout), "旅行"))
        assertEquals("1", mine.findViewById<TextView>(R.id.tvFollowNum).text.toString())
        assertEquals("1", mine.findViewById<TextView>(R.id.tvLikeMeNum).text.toString())
        val badge = mine.findViewById<TextView>(R.id.tvInteractionNum)
        assertEquals("+1", badge.text.toString())
        assertTrue(badge.isShown)
        assertFalse(mine.shown(R.id.tvInteractionNum2))

        // 下拉刷新重新取计数，经 TotalEvent 更新
        await<Any?> { PostApi.setFollow(null, fan.uid, 0, it) }
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(mine) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Unfollowing the fan drops my follow count from 1 to 0 once the refreshed counts arrive.
        waitUntil { mine.findViewById<TextView>(R.id.tvFollowNum).text.toString() == "0" }

        // 点开互动：打开互动页，500 ms 后角标归零
        mine.findViewById<View>(R.id.llInteraction).performClick()
        assertEquals(InteractionActivity::class.java.name, opened(main))
        // Advancing the looper clock by 500 ms runs the delayed work that hides the +1 badge and
        // shows tvInteractionNum2 in its place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse(badge.isShown)
        assertTrue(mine.shown(R.id.tvInteractionNum2))
    }

    @Test
    fun mineEntriesOpenTheirScreens() {
        signIn()
        val main = openMain()
        main.tab(R.id.tvTabMine)
        // Follow and fans both open SearchMellerixActivity, so only the screen class is checked,
        // not which list it shows.
        for ((id, screen) in listOf(
            R.id.tvName to PersonalSettingActivity::class.java, R.id.ivCheck to CheckActivity::class.java,
            R.id.ivSetting to SettingActivity::class.java, R.id.llFollow to SearchMellerixActivity::class.java,
            R.id.llFans to SearchMellerixActivity::class.java, R.id.llLikeMe to InteractionActivity::class.java
        )) {
            // mine() is looked up on each pass so the click always targets the Mine tab's views,
            // not the same ids in the home list.
            main.mine().findViewById<View>(id).performClick()
            assertEquals(screen.name, opened(main))
        }
    }

    @Test
    fun recommendShowsWaitingLettersAndTreeHoles() {
        val author = signIn()
        // The author publishes a waiting-letter card and a tree hole; a second user then signs in
        // and sees the author's content on the home page.
        await<Any?> { PostApi.publishMellerix(null, "等你来信", it) }
        await<Any?> { PostApi.createDraveno(null, "今天的树洞", 1, 0, 1, 1, 0L, it) }
        signIn()
        val controller = launch(MainTabActivity::class.java)
        val main = controller.get()
        // The author's pen name appears once the first recommend page loads, and the shared button
        // text matches that first page.
        waitUntil { main.page<RecommendFragment>()?.let { findText(it, author.penName!!) } != null }
        assertEquals("我想收信", main.findViewById<TextView>(R.id.tvRefreshShow).text.toString())

        clickText(main.window.decorView, "情感树洞")
        waitUntil { main.page<RecommendDraveNoFragment>()?.let { findText(it, "今天的树洞") } != null }
        assertEquals("发布树洞", main.findViewById<TextView>(R.id.tvRefreshShow).text.toString())
        // 重建后仍在第二页，按钮文字随之
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("发布树洞", controller.get().findViewById<TextView>(R.id.tvRefreshShow).text.toString())
    }

    @Test
    fun discoverBannersOpenTheirPagesAndStoreBoldsTheShownTab() {
        signIn()
        val main = openMain()
        clickText(main.window.decorView, "发现")
        val list = main.page<DiscoverFragment>()!!.findViewById<RecyclerView>(R.id.recyclerView)
        // The discover list is expected to hold exactly three banners: index 0 opens recruiting
        // and index 2 opens a web page.
        waitUntil { list.childCount == 3 }
        tap(list.getChildAt(0))
        val recruit = nextStarted(main)!!
        assertEquals(RecruitActivity::class.java.name, recruit.component!!.className)
        tap(list.getChildAt(2))
        val web = nextStarted(main)!!
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // Launches WebActivity with the captured intent to read the URL its WebView loads.
        val page = launch(WebActivity::class.java, web).get()
        assertEquals("https://admin.example/manage.html#/detail?type=1&id=3",
            shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        clickText(main.window.decorView, "商城")
        // The SmartTabLayout's first child is the strip with one TextView per tab; the shown tab
        // is bold and the others are normal.
        val strip = main.page<StoreFragment>()!!.findViewById<SmartTabLayout>(R.id.smartTabLayout).getChildAt(0) as ViewGroup
        fun bold() = (0 until strip.childCount).map { (strip.getChildAt(it) as TextView).typeface.style }
        assertEquals(listOf(Typeface.BOLD, Typeface.NORMAL, Typeface.NORMAL), bold())
        // Clicking the second tab moves the bold style to it and resets the first.
        strip.getChildAt(1).performClick()
        assertEquals(listOf(Typeface.NORMAL, Typeface.BOLD, Typeface.NORMAL), bold())
    }

    @Test
    fun checkInAddsPointsMarksTheCalendarAndIsRefusedTheSameDay() {
        signIn()
        val check = launch(CheckActivity::class.java).get()
        val button = check.findViewById<TextView>(R.id.tvContinueCheck)
        // Opening the screen checks in for today with no click, and the button then reports a
        // streak of one day.
        waitUntil { button.text.toString() == "您已经连续签到  1  天" }
        val points = check.findViewById<TextView>(R.id.tvIntegral)
        assertEquals("110", points.text.toString())
        points.performClick()
        assertEquals(IntegralActivity::class.java.name, opened(check))
        val today = LocalDate.now()
        // loadMonth returns the year's months as a list indexed from 0, each holding day numbers.
        // monthValue - 1 maps the 1-based month, so March uses index 2.
        waitUntil { check.presenter.loadMonth(today.year)?.get(today.monthValue - 1)?.contains(today.dayOfMonth) == true }

        // 同一天再签：服务端拒绝，积分不变
        val again = launch(CheckActivity::class.java).get()
        val button2 = again.findViewById<TextView>(R.id.tvContinueCheck)
        // The second launch on the same day tries again; the server refuses, so the button shows
        // the already-checked text and the server's message is toasted.
        waitUntil { button2.text.toString() == "今天已签到" }
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast())
        // 取到全年签到后本地就知道今天已签
        waitUntil { again.presenter.loadMonth(today.year) != null }
        // Once the year is loaded, a click is refused locally. Its toast differs from the server's
        // by the trailing tilde.
        button2.performClick()
        assertEquals("今天已经签到过了~", ShadowToast.getTextOfLatestToast())
        // The server total is still 110, so neither repeat added points.
        assertEquals(110, await<UserWrapper> { PostApi.getUserInfo(null, it) }.user.integralTotal)
    }
}
