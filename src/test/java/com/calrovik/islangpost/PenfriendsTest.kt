/*
 * Covers the penfriend features through the UI, backed by real API calls. Setup creates users with
 * signIn, links them with befriend and reads server state back through myPenfriends; the last user
 * signed in is the one acting. Tab tests expand the Mellerix tab with penfriendTab, find rows by
 * uid in MellerixAdapter data, long-press them and pick popup entries. Other tests launch the
 * filter, search, profile, detail and publish screens from intents the previous screen started.
 * Steps wrapped in offline fail, and the reload view is then tapped to retry.
 */
package com.calrovik.islangpost

import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.account.DataController
import app.api.PostApi
import com.aigestudio.wheelpicker.WheelPicker
import com.calrovik.islangpost.data.bean.BundleWrite
import com.calrovik.islangpost.data.bean.User
import com.calrovik.islangpost.data.bean.wrapper.MellerixListWrapper
import com.calrovik.islangpost.data.bean.wrapper.PayWrapper
import com.calrovik.islangpost.ui.letter.write.WriteActivity
import com.calrovik.islangpost.ui.main.MainTabActivity
import com.calrovik.islangpost.ui.post.correspondence.CorrespondenceActivity
import com.calrovik.islangpost.ui.mellerix.detail.MellerixDetailActivity
import com.calrovik.islangpost.ui.mellerix.list.SearchMellerixActivity
import com.calrovik.islangpost.ui.mellerix.provider.ProviderActivity
import com.calrovik.islangpost.ui.mellerix.publish.PersonalPublishActivity
import com.calrovik.islangpost.ui.mellerix.search.SearchFilterActivity
import com.calrovik.islangpost.util.ClickThrottle
import mellerix.MellerixAdapter
import mellerix.recommend.RecommendFragment
import mellerix.search.MellerixSearchAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * 笔友：笔友页签（列表、写信、标记共鸣、删除）、查找笔友（筛选到结果、关注）、笔友主页（页签、屏蔽、写信）、
 * 发布收信宣言，以及首页“Ta在等信”请求失败后重新加载。
 */
class PenfriendsTest : AppTest() {

    /** 当前用户给 to 寄一封未来信，服务端让两人成为笔友 */
    private fun befriend(to: User) = await<PayWrapper?> {
        // The send time is 3600_000 ms, one hour, after now, so the letter is for the future.
        PostApi.writeFutureEmail(null, "你好", "做个笔友吧", to.uid, System.currentTimeMillis() + 3600_000L, it)
    }

    /**
     * Reads the current user's penfriends straight from the server, without the UI; !! fails the
     * test on a null list.
     */
    private fun myPenfriends() = await<MellerixListWrapper> { PostApi.getMyPenfriendsLimited(null, it) }.list!!

    /** 点击一个防连点的控件 */
    private fun tap(view: View) {
        ClickThrottle.setLastClickTime(0)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** 请求期间让客户端连不上服务端 */
    /** 在主页切到笔友页签，返回页签展开后的根 view */
    private fun penfriendTab(activity: MainTabActivity): View {
        // The stub's index is taken before clicking, because inflation replaces the stub with the
        // tab layout at that same index and the stub is then gone.
        val stub = activity.findViewById<View>(R.id.viewStubMellerix)
        val frame = stub.parent as ViewGroup
        val index = frame.indexOfChild(stub)
        activity.findViewById<View>(R.id.tvTabMellerix).performClick()
        return frame.getChildAt(index)
    }

    /**
     * The adapter's data order is the order the rows show, which the on-top test compares.
     */
    private fun penfriendAdapter(tab: View) = tab.findViewById<RecyclerView>(R.id.recyclerView).adapter as MellerixAdapter

    /** 列表中显示该文字的那一行 */
    private fun row(root: View, text: String): View {
        // Climbs from the view showing the text to the RecyclerView's direct child, which is the
        // row's item view; throws if no view shows the text.
        var view = findText(root, text) ?: throw AssertionError("no row shows \"$text\"")
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    /** 笔友页签中某位笔友的那一行（先滚动到它） */
    private fun row(tab: View, friend: User): View {
        val list = tab.findViewById<RecyclerView>(R.id.recyclerView)
        // The row is found by uid in the adapter data, not by text. It is then scrolled into view
        // and the looper idled, so the layout pass creates its view holder before the lookup.
        val position = penfriendAdapter(tab).data.indexOfFirst { it.uid == friend.uid }
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The long-press menu is a PopupWindow, read from the application shadow's latest popup.
     */
    private fun latestPopup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView

    @Test
    fun penfriendTabListsMyPenfriendsAndWritesToOne() {
        val friend = signIn()
        signIn()
        befriend(friend)
        val activity = launch(MainTabActivity::class.java).get()
        val tab = penfriendTab(activity)
        waitUntil { findText(tab, friend.penName!!) != null }

        row(tab, friend).findViewById<View>(R.id.tvDeliver).performClick()
        val intent = nextStarted(activity)!!
        assertEquals(WriteActivity::class.java.name, intent.component!!.className)
        // The write screen gets its recipient from the parcelable under bundle_write_param, and
        // from is expected to be 0 on this path.
        val write = intent.getParcelableExtra<BundleWrite>("bundle_write_param")!!
        assertEquals(friend.uid, write.rUid)
        assertEquals(0, write.from)
    }

    @Test
    fun penfriendTabFailedLoadShowsErrorAndReloads() {
        val friend = signIn()
        signIn()
        befriend(friend)
        val activity = launch(MainTabActivity::class.java).get()
        // The tab is expanded while offline, so its first load fails and shows reloadView. The
        // block returns the tab so it can be used after offline ends.
        val tab = offline {
            val tab = penfriendTab(activity)
            waitUntil { tab.findViewById<View>(R.id.reloadView) != null }
            tab
        }
        tap(tab.findViewById(R.id.reloadView))
        waitUntil { findText(tab, friend.penName!!) != null }
        // A successful reload removes reloadView from the tab.
        assertNull(tab.findViewById<View>(R.id.reloadView))
    }

    @Test
    fun penfriendMenuMarksOnTopUpToFive() {
        // Six friends, four marked on top through the API beforehand, so one more mark reaches the
        // cap of five.
        val friends = List(6) { signIn() }
        signIn()
        friends.forEach { befriend(it) }
        friends.take(4).forEach { f -> await<Any?> { PostApi.setMellerixTop(null, f.uid, 1, it) } }
        val tab = penfriendTab(launch(MainTabActivity::class.java).get())
        waitUntil { penfriendAdapter(tab).data.size == 6 }

        row(tab, friends[4]).performLongClick()
        clickText(latestPopup(), "标记共鸣")
        // A newly marked friend moves to the front of the list.
        waitUntil { penfriendAdapter(tab).data[0].uid == friends[4].uid }
        assertEquals(1, myPenfriends().first { it.uid == friends[4].uid }.top)

        // 已有五位共鸣笔友，第六位不再发出请求
        row(tab, friends[5]).performLongClick()
        clickText(latestPopup(), "标记共鸣")
        // The toast is checked right after the click with no waiting, because the cap is enforced
        // before any request.
        assertEquals("最大只能标记五位共鸣好友", ShadowToast.getTextOfLatestToast())
        assertEquals(0, myPenfriends().first { it.uid == friends[5].uid }.top)

        // 取消共鸣：回到未标记的笔友里按时间的位置
        row(tab, friends[4]).performLongClick()
        clickText(latestPopup(), "取消共鸣")
        waitUntil { penfriendAdapter(tab).data[0].uid != friends[4].uid }
        // After unmarking, the list equals the friends' creation order. Friends 0 to 3 are still
        // marked and lead, followed by 4 and 5 by time.
        assertEquals(friends.map { it.uid }, penfriendAdapter(tab).data.map { it.uid })
    }

    @Test
    fun penfriendMenuDeletesAfterConfirm() {
        val kept = signIn()
        val deleted = signIn()
        signIn()
        befriend(kept)
        befriend(deleted)
        val tab = penfriendTab(launch(MainTabActivity::class.java).get())
        waitUntil { findText(tab, deleted.penName!!) != null }

        row(tab, deleted).performLongClick()
        clickText(latestPopup(), "删除笔友")
        // Nothing is deleted until the dialog's confirm button is clicked.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        waitUntil { penfriendAdapter(tab).data.none { it.uid == deleted.uid } }
        assertEquals(listOf(kept.uid), penfriendAdapter(tab).data.map { it.uid })
        // Both the adapter and the server list keep only the other friend.
        assertEquals(listOf(kept.uid), myPenfriends().map { it.uid })
    }

    @Test
    fun filterFindsAPenfriendWhoIsThenFollowed() {
        val target = signIn()
        // Gives the target the interest tag that the filter then selects.
        await<Any?> { PostApi.updateUserInfo(null, interests = arrayListOf("手账"), response = it) }
        signIn()
        val filter = launch(SearchFilterActivity::class.java).get()
        waitUntil { findText(filter.findViewById(R.id.autoLayout), "手账") != null }
        clickText(filter.findViewById(R.id.autoLayout), "手账")
        val tvGender = filter.findViewById<TextView>(R.id.tvGender)
        // Picking index 0 and then index 2 checks that a second pick replaces the first; the last
        // choice leaves the gender field empty.
        for (choice in listOf(0, 2)) { // 先选“男”，再改成“不限”
            tvGender.performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<WheelPicker>(R.id.wheelPicker).setSelectedItemPosition(choice, false)
            dialog.findViewById<View>(R.id.tvConfirm).performClick()
        }
        assertEquals("", tvGender.text.toString())

        filter.findViewById<View>(R.id.tvCommit).performClick()
        // The results screen is launched from the intent the filter started.
        val results = launch(SearchMellerixActivity::class.java, nextStarted(filter)!!).get()
        assertEquals("查找结果", results.findViewById<TextView>(R.id.tvTitle).text.toString())
        val list = results.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { findText(list, target.penName!!) != null }

        tap(row(list, target.penName!!))
        val profile = launch(ProviderActivity::class.java, nextStarted(results)!!).get()
        tap(profile.findViewById(R.id.tvAttention))
        waitUntil { profile.findViewById<TextView>(R.id.tvAttention).text == "已关注" }
        // After following on the profile, the search adapter's row data shows followed as 1, with
        // no reload of the list.
        val rowData = (list.adapter as MellerixSearchAdapter).dataList!!.first { it.uid == target.uid }
        assertEquals(1, rowData.followed)
        // The new follow then appears in the follow list opened from the profile.
        SearchMellerixActivity.openFollowList(profile)
        val follows = launch(SearchMellerixActivity::class.java, nextStarted(profile)!!).get()
        waitUntil { findText(follows.findViewById(R.id.recyclerView), target.penName!!) != null }
    }

    /** 旧版笔友详情页：资料来自启动参数，兴趣标签中 Ta 的已选中；“来往”打开往来信件 */
    @Test
    fun detailShowsProfileAndInterestsAndOpensCorrespondence() {
        val friend = signIn()
        await<Any?> { PostApi.updateUserInfo(null, interests = arrayListOf("手账"), response = it) }
        signIn()
        befriend(friend)
        var intent: Intent? = null
        // A ContextWrapper that overrides startActivity captures the intent instead of starting
        // anything, so the test can launch the detail screen from it.
        MellerixDetailActivity.open(object : ContextWrapper(RuntimeEnvironment.getApplication()) {
            override fun startActivity(i: Intent) { intent = i }
        }, myPenfriends().single(), true)
        val detail = launch(MellerixDetailActivity::class.java, intent!!).get()
        assertEquals(friend.penName, detail.findViewById<TextView>(R.id.tvName).text.toString())
        val tags = detail.findViewById<ViewGroup>(R.id.autoLayout)
        waitUntil { findText(tags, "手账") != null }
        assertTrue(findText(tags, "手账")!!.isSelected)
        tap(detail.findViewById(R.id.tvRight))
        val letters = nextStarted(detail)!!
        assertEquals(CorrespondenceActivity::class.java.name, letters.component!!.className)
        // The friend's uid arrives as a long extra; the default of 0 would fail the check.
        assertEquals(friend.uid, letters.getLongExtra("melleRixUid", 0))
    }

    @Test
    fun filterReloadsLabelsCapsTagsAtThreeAndCleans() {
        signIn()
        val filter = offline {
            val filter = launch(SearchFilterActivity::class.java).get()
            // Launching while offline makes the label load fail and show reloadView.
            waitUntil { filter.findViewById<View>(R.id.reloadView) != null }
            filter
        }
        tap(filter.findViewById(R.id.reloadView))
        val tags = filter.findViewById<ViewGroup>(R.id.autoLayout)
        waitUntil { findText(tags, "摄影") != null }
        // Four clicks against a cap of three: the fourth is refused with a toast and stays
        // unselected.
        for (tag in listOf("摄影", "绘画", "手账", "烹饪")) clickText(tags, tag)
        assertEquals("最多只能选择三个哦~", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(true, true, true, false), (0 until 4).map { tags.getChildAt(it).isSelected })

        filter.findViewById<View>(R.id.tvClean).performClick()
        // Clean clears the selection of every tag, not just the first three.
        assertTrue((0 until tags.childCount).none { tags.getChildAt(it).isSelected })
    }

    @Test
    fun profileShowsTabsShieldsAndWrites() {
        val friend = signIn()
        signIn()
        befriend(friend)
        val activity = launch(MainTabActivity::class.java).get()
        val tab = penfriendTab(activity)
        waitUntil { findText(tab, friend.penName!!) != null }
        tap(row(tab, friend))
        val profile = launch(ProviderActivity::class.java, nextStarted(activity)!!).get()
        assertEquals(friend.penName!!, profile.findViewById<TextView>(R.id.tvName).text.toString())
        // tvComeGo is visible on a penfriend's profile.
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.tvComeGo).visibility)
        val tabs = profile.findViewById<ViewGroup>(R.id.smartTabLayout)
        assertNotNull(findText(tabs, "信息"))
        clickText(tabs, "动态")
        // Clicking the second tab moves the pager to item 1.
        assertEquals(1, profile.findViewById<ViewPager>(R.id.personalViewPager).currentItem)

        tap(profile.findViewById(R.id.ivMore))
        // The throttle is cleared again because tapping ivMore just set the last click time, and
        // the popup entry is throttled too.
        ClickThrottle.setLastClickTime(0)
        clickText(latestPopup(), "屏蔽")
        // The shield shows up in the tab's adapter data, and the server list confirms it.
        waitUntil { penfriendAdapter(tab).data.first { it.uid == friend.uid }.shielded == 1 }
        assertEquals(1, myPenfriends().first { it.uid == friend.uid }.shielded)

        tap(profile.findViewById(R.id.writeLetterView))
        val write = nextStarted(profile)!!.getParcelableExtra<BundleWrite>("bundle_write_param")!!
        assertEquals(friend.uid, write.rUid)
    }

    @Test
    fun publishMyCardCountsCharsAndIsRecommendedToOthers() {
        val me = signIn()
        val publish = launch(PersonalPublishActivity::class.java).get()
        val counter = publish.findViewById<TextView>(R.id.tvLimitWorld)
        val input = publish.findViewById<EditText>(R.id.etWasLooking)
        assertEquals("0/100", counter.text.toString())

        // 超过 100 字：服务端拒绝，页面留着
        input.setText("信".repeat(101))
        // The counter follows the text length without capping it, so 101 characters show as
        // 101/100.
        assertEquals("101/100", counter.text.toString())
        publish.findViewById<View>(R.id.tvCommit).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "收信宣言不能超过100个字" }
        assertFalse(publish.isFinishing)

        input.setText("想收到远方的来信")
        // Eight characters give 8/100.
        assertEquals("8/100", counter.text.toString())
        publish.findViewById<View>(R.id.tvCommit).performClick()
        waitUntil { publish.isFinishing }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())
        // The cached user holds the published text once the page finishes.
        assertEquals("想收到远方的来信", DataController.getUser()!!.wasLooking)

        signIn()
        // Another user then finds the text on this user's card among recommended penfriends.
        val recommended = await<MellerixListWrapper> { PostApi.getRecommendedPenfriends(null, 0, 20, it) }.list!!
        assertEquals("想收到远方的来信", recommended.first { it.uid == me.uid }.wasLooking)
    }

    /**
     * Searches only child fragment managers, where RecommendFragment sits, and returns null until
     * the fragment and its view exist.
     */
    private fun waitLetters(activity: FragmentActivity) = activity.supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments }.filterIsInstance<RecommendFragment>().firstOrNull()?.view

    @Test
    fun waitingLettersLoadAgainAfterAFailedRequest() {
        val author = signIn()
        await<Any?> { PostApi.publishMellerix(null, "等你来信", it) }
        signIn()
        val activity = offline {
            val activity = launch(MainTabActivity::class.java).get()
            // Launching offline makes the first waiting-letter load fail and show reloadView.
            waitUntil { waitLetters(activity)?.findViewById<View>(R.id.reloadView) != null }
            activity
        }
        val page = waitLetters(activity)!!
        tap(page.findViewById(R.id.reloadView))
        // After the retry, both the author's name and the card text appear.
        waitUntil { findText(page, author.penName!!) != null }
        assertNotNull(findText(page, "等你来信"))
    }
}
