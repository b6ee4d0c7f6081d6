/*
 * Drives the recruit and activity screens end to end under Robolectric. Each test signs in,
 * launches a screen with the extras it reads, and presses views through the throttle-resetting
 * click helper. It then checks what the screen shows, which screen it starts, which toast appears
 * and what the server returns afterwards. Server state is set up and read back through the same
 * API calls the app uses, wrapped in await, so the UI can be compared with the data. Some steps
 * switch the saved token to act as another account, so the order of sign-ins decides whose
 * requests follow.
 */
package com.calrovik.islangpost

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.BaseAdapter2
import app.adapter.BaseRecyclerAdapter
import app.api.AccountApi
import app.api.PostApi
import app.popup.CityPickerDialog
import app.dialog.SubmitSuccessDialog
import app.popup.GradePickerDialog
import com.aigestudio.wheelpicker.WheelPicker
import com.calrovik.islangpost.data.account.AccountManager
import com.calrovik.islangpost.data.account.AccountToken
import com.calrovik.islangpost.data.bean.AccessToken
import com.calrovik.islangpost.data.bean.Auth
import com.calrovik.islangpost.data.bean.Recruit
import com.calrovik.islangpost.data.bean.wrapper.DraveNoListWrapper
import com.calrovik.islangpost.data.bean.wrapper.LetterListWrapper
import com.calrovik.islangpost.data.bean.wrapper.MellerixListWrapper
import com.calrovik.islangpost.data.bean.wrapper.RecruitListWrapper
import com.calrovik.islangpost.data.bean.wrapper.TotalWrapper
import com.calrovik.islangpost.data.bean.wrapper.UserWrapper
import com.calrovik.islangpost.ui.recruit.RecruitActivity
import com.calrovik.islangpost.ui.recruit.apply.PostcardApplyActivity
import com.calrovik.islangpost.ui.recruit.apply.RecruitApplyActivity
import com.calrovik.islangpost.ui.recruit.detail.RecruitDetailActivity
import com.calrovik.islangpost.ui.recruit.gather.GatherActivity
import com.calrovik.islangpost.ui.recruit.gather.MatchGatherActivity
import com.calrovik.islangpost.util.ClickThrottle
import com.calrovik.islangpost.util.share.SharePopupWindow
import com.calrovik.islangpost.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Calendar

/**
 * 招募与活动：列表（刷新、加载更多、失败重载）、详情页链接与分享奖励、两种报名表单（空字段检查、服务端拒绝）、
 * 配对任务清单与配对信息提交。
 */
class RecruitTest : AppTest() {

    /**
     * The getter runs on each access rather than being stored, so it returns the application of
     * the current Robolectric environment.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Every UI press goes through here. The last click time is zeroed so presses made moments
     * apart in a test are not dropped by the click throttle. The main looper is then drained so
     * work posted by the click has run before the caller asserts.
     */
    private fun click(view: View) {
        ClickThrottle.setLastClickTime(0)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Counts data items through the adapter's dataCount instead of the RecyclerView's children, so
     * the value does not depend on how many rows are laid out.
     */
    private fun count(list: RecyclerView) = (list.adapter as BaseRecyclerAdapter<*>).dataCount

    private fun row(list: RecyclerView, index: Int): View {
        // A RecyclerView in a test window has no size, so it is measured and laid out at a fixed
        // 1080 by 8000 pixels first. Without this pass findViewHolderForAdapterPosition finds no
        // holder for the row and the !! throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    private fun rowText(list: RecyclerView, index: Int, id: Int) = row(list, index).findViewById<TextView>(id).text.toString()

    /**
     * Type 0 opens the recruit list titled 招募 and type 1 the activity list titled 活动, as the first
     * test checks.
     */
    private fun openList(type: Int) =
        launch(RecruitActivity::class.java, Intent(app, RecruitActivity::class.java).putExtra("recruitType", type)).get()

    /**
     * Reads the first page of up to 20 recruits straight from the server, used to look up the id-2
     * recruit and read status without the UI.
     */
    private fun recruits() = await<RecruitListWrapper> { PostApi.getRecruits(null, 0, 20, it) }.list!!

    /**
     * Reads the current user's point total before and after sharing to measure the reward.
     */
    private fun points() = await<UserWrapper> { PostApi.getUserInfo(null, it) }.user.integralTotal

    private fun fill(a: Activity, id: Int, value: String) = a.findViewById<EditText>(id).setText(value)

    @Test
    fun listShowsRecruitsAndActivitiesRefreshesAndOpensDetail() {
        val phone = signIn().phone
        val screen = openList(0)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // The first load is expected to yield three recruits. Waiting on the count rather than a
        // fixed delay covers the asynchronous fetch.
        waitUntil { count(list) == 3 }
        assertEquals("招募", text(screen, R.id.tvTitle))
        assertEquals("笔友大使招募", rowText(list, 0, R.id.tvTitle))
        assertEquals("已有36人报名", rowText(list, 0, R.id.tvWillNum))

        // 有人报名后下拉刷新显示新的人数；不满一页时加载更多不再追加
        await<Any?> { PostApi.applyRecruit(null, 1, 1, phone, "浙江省", "杭州市", "张三", "某大学", "中文", 2024, "想参加", it) }
        // SwipeRefreshLayout keeps its listener in the private mListener field, and setRefreshing
        // does not call it. So the listener is fetched by reflection and onRefresh is called
        // directly to simulate a pull-down.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(screen.findViewById(R.id.swipeRefresh)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The count goes from 36 to 37 because the applyRecruit call above added one applicant to
        // recruit 1.
        waitUntil { rowText(list, 0, R.id.tvWillNum) == "已有37人报名" }
        // Fires the scroll callback so any load-more check runs. The count staying at 3 and
        // load-more being disabled show that nothing was appended.
        list.onScrolled(0, 10)
        waitUntil { true }
        assertEquals(3, count(list))
        assertFalse((list.adapter as BaseAdapter2<*>).isLoadMoreEnabled)

        click(row(list, 0))
        // nextStarted must return an intent, so the row click has to start an activity. The
        // recruit with id 1 travels as the parcelable keyRecruit extra.
        val next = nextStarted(screen)!!
        assertEquals(RecruitDetailActivity::class.java.name, next.component!!.className)
        assertEquals(1L, next.getParcelableExtra<Recruit>("keyRecruit")!!.id)

        val activities = openList(1)
        val list2 = activities.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { count(list2) == 2 }
        assertEquals("活动", text(activities, R.id.tvTitle))
        assertEquals("明信片互寄活动", rowText(list2, 0, R.id.tvTitle))
    }

    @Test
    fun listFailedFirstLoadShowsNetworkErrorAndReloads() {
        // Screen and list are created while offline so the first load fails, and the error view
        // appears inside row 0. They are returned as a pair so the reload can be pressed after the
        // block ends.
        val (screen, list) = offline {
            val s = openList(0)
            val l = s.findViewById<RecyclerView>(R.id.recyclerView)
            waitUntil { row(l, 0).findViewById<View>(R.id.reloadView) != null }
            s to l
        }
        click(row(list, 0).findViewById(R.id.reloadView))
        waitUntil { count(list) == 3 }
        assertEquals("笔友大使招募", rowText(list, 0, R.id.tvTitle))
        // Pull-to-refresh is expected to be enabled once the reload has succeeded.
        assertTrue(screen.findViewById<View>(R.id.swipeRefresh).isEnabled)
    }

    @Test
    fun detailLoadsLinkSharesAndRewardsTheShare() {
        signIn()
        val recruit = recruits().first { it.id == 2L }
        val screen = launch(RecruitDetailActivity::class.java, Intent(app, RecruitDetailActivity::class.java)
            .putExtra("recruitType", 0).putExtra("keyRecruit", recruit)).get()
        // The WebView's last loaded address is compared in full, including the id of the recruit
        // passed in keyRecruit.
        assertEquals("https://manage.example/manage.html#/detail?type=2&id=2",
            shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        // QQ 替身总是取消，微信分享发出后没有回执：都不加积分
        val before = points()
        click(screen.findViewById(R.id.ivShare))
        val popup = ShadowDialog.getLatestDialog() as SharePopupWindow
        click(popup.findViewById(R.id.tvQQ))
        // Advances the main looper clock by 600 ms so the popup's delayed dismissal after a share
        // attempt runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertFalse(popup.isShowing)
        // The same popup object is used after reopening, so this relies on the detail page showing
        // one SharePopupWindow instance each time.
        click(screen.findViewById(R.id.ivShare))
        click(popup.findViewById(R.id.tvWechat))
        assertEquals(before, points())

        // 微信回执分享成功时发出 MessageEvent，详情页据此领取分享奖励
        launch(WXEntryActivity::class.java).get().onResp(SendMessageToWX.Resp().apply { errCode = 0 })
        // A successful share response raises the total by exactly 5 points; for example, 100
        // becomes 105.
        waitUntil { points() == before + 5 }

        // 报名成功返回后隐藏报名按钮
        val apply = screen.findViewById<View>(R.id.tvApply)
        click(apply)
        // The apply screen must be started for a result, with request code 503 and the recruit id
        // passed as recruit_id.
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(RecruitApplyActivity::class.java.name, started.intent.component!!.className)
        assertEquals(503, started.requestCode)
        assertEquals(2L, started.intent.getLongExtra("recruit_id", 0))
        // Delivering RESULT_OK for that request is what hides the apply button; the empty Intent
        // carries no data.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, Intent())
        assertEquals(View.GONE, apply.visibility)
    }

    @Test
    fun recruitApplyChecksFieldsPicksGradeAndApplies() {
        val user = signIn()
        val screen = launch(RecruitApplyActivity::class.java, Intent(app, RecruitApplyActivity::class.java).putExtra("recruit_id", 2L)).get()
        // The phone field is prefilled from the signed-in account, and the grade defaults to the
        // current year.
        assertEquals(user.phone, text(screen, R.id.tvPhone))
        val year = Calendar.getInstance().get(Calendar.YEAR)
        assertEquals("${year}级", text(screen, R.id.tvGrade))

        val commit = screen.findViewById<View>(R.id.tvCommit)
        // Each pass presses submit with the next field still empty, expects that field's tip, then
        // fills it. So the form must validate in exactly this order: name, school, major, reason.
        for ((id, tip) in listOf(R.id.etName to "请填写您的姓名", R.id.etSchool to "请填写您的学校",
                R.id.etMajor to "请填写您的学校专业", R.id.etReason to "请输入您的报名理由")) {
            click(commit)
            assertEquals(tip, toast())
            fill(screen, id, "内容")
        }

        click(screen.findViewById(R.id.tvGrade))
        val picker = ShadowDialog.getLatestDialog() as GradePickerDialog
        // Wheel position 0 gives ten years before the current one, so the picker's list starts at
        // the year minus 10. If the year is Y, the grade reads Y-10 followed by 级.
        picker.findViewById<WheelPicker>(R.id.wheelPicker).setSelectedItemPosition(0, false)
        click(picker.findViewById(R.id.tvConfirm))
        assertEquals("${year - 10}级", text(screen, R.id.tvGrade))

        click(commit)
        // A successful submit finishes the screen with RESULT_OK and the 报名成功 toast, after which
        // the server reports the recruit's status as 1.
        waitUntil { screen.isFinishing }
        assertEquals("报名成功", toast())
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(1, recruits().first { it.id == 2L }.status)
    }

    @Test
    fun applyRefusedByServerShowsMessageAndStays() {
        signIn()
        // The server rejects recruit 3 with 报名已结束. The screen shows that message and stays open.
        val screen = launch(RecruitApplyActivity::class.java, Intent(app, RecruitApplyActivity::class.java).putExtra("recruit_id", 3L)).get()
        for (id in listOf(R.id.etName, R.id.etSchool, R.id.etMajor, R.id.etReason)) fill(screen, id, "内容")
        click(screen.findViewById(R.id.tvCommit))
        waitUntil { toast() == "报名已结束" }
        assertFalse(screen.isFinishing)
    }

    @Test
    fun postcardApplyChecksEveryFieldAndApplies() {
        signIn()
        val screen = launch(PostcardApplyActivity::class.java, Intent(app, PostcardApplyActivity::class.java).putExtra("recruit_id", 4L)).get()
        val commit = screen.findViewById<View>(R.id.tvCommit)
        // Uses the same empty-field walk as the recruit form, with six fields checked in this
        // fixed order.
        for ((id, tip) in listOf(R.id.etSender to "请输入寄件人姓名", R.id.etRecipients to "请输入收件人姓名",
                R.id.etRecipientAddress to "请输入收件人地址", R.id.etRecipientPhone to "请输入收件人手机号码",
                R.id.etRecipientPostcode to "请输入收件人邮编", R.id.etReason to "请输入您的报名理由")) {
            click(commit)
            assertEquals(tip, toast())
            fill(screen, id, "内容")
        }
        click(commit)
        waitUntil { screen.isFinishing }
        assertEquals("报名成功", toast())
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Postcard recruits come from their own endpoint; recruit 4 shows status 1 after applying.
        assertEquals(1, await<RecruitListWrapper> { PostApi.getPostcardRecruits(null, 0, 20, it) }.list!!.first { it.id == 4L }.status)
    }

    @Test
    fun gatherShowsDoneTasksAndBlocksMatchingUntilAllDone() {
        signIn()
        // Writing a stranger letter beforehand completes one task, so the checklist shows a mix of
        // done and undone items.
        await<MellerixListWrapper?> { PostApi.writeStrangerLetter(null, "你好", "一封随机信", 0, null, null, null, it) }
        val screen = launch(GatherActivity::class.java).get()
        val submit = screen.findViewById<View>(R.id.tvSubmit)
        // The submit button is waited on as the sign that the task list has loaded.
        waitUntil { submit.visibility == View.VISIBLE }
        // Resolves an ImageView's drawable back to the resource it was created from, or null when
        // no drawable is set, so a missing tick also counts as undone.
        val tick = { id: Int -> screen.findViewById<ImageView>(id).drawable?.let { shadowOf(it).createdFromResId } }
        assertEquals(R.drawable.ic_selected3, tick(R.id.ivRandomLetter))
        assertTrue(tick(R.id.ivReceiveLetter) != R.drawable.ic_selected3)

        click(submit)
        assertEquals("任务还未完成，完成之后才能点击报名", toast())
        // With tasks undone, submit only shows the toast and starts nothing.
        assertNull(nextStarted(screen))
    }

    @Test
    fun gatherFailedLoadShowsNetworkErrorAndReloads() {
        signIn()
        val screen = offline {
            // Launched offline so the first load fails and shows reloadView; the reload is pressed
            // after the offline block ends.
            launch(GatherActivity::class.java).get().also { s -> waitUntil { s.findViewById<View>(R.id.reloadView) != null } }
        }
        click(screen.findViewById(R.id.reloadView))
        waitUntil { screen.findViewById<View>(R.id.tvSubmit).visibility == View.VISIBLE }
    }

    @Test
    fun matchGatherPicksCityAndChoicesAndSubmits() {
        // A fresh phone number gives an account with no finished tasks, which the first submit
        // relies on.
        val me = newPhone()
        signIn(me)
        val screen = launch(MatchGatherActivity::class.java).get()
        assertTrue(findText(screen.findViewById(R.id.flexLayout), "旅行") != null)
        assertTrue(findText(screen.findViewById(R.id.flexLayout), "修改共鸣签") != null)

        click(screen.findViewById(R.id.tvSelectedCity))
        val picker = ShadowDialog.getLatestDialog() as CityPickerDialog
        // Confirming without turning the wheel accepts the picker's default city, after which the
        // clear icon becomes visible.
        click(picker.findViewById(R.id.tvConfirm))
        assertEquals("北京市 >", text(screen, R.id.tvSelectedCity))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ivCleanCity).visibility)

        click(screen.findViewById(R.id.ageLayout90))
        click(screen.findViewById(R.id.womanLayout))
        // Pressing the same letter option twice toggles it off again, while the gender choice
        // stays selected.
        click(screen.findViewById(R.id.letterLayout2))
        click(screen.findViewById(R.id.letterLayout2))
        assertNull(screen.findViewById<ImageView>(R.id.ivLetter2).drawable)
        assertTrue(screen.findViewById<ImageView>(R.id.ivWoman).drawable != null)

        // 五项任务没有做完，服务端拒绝配对，页面提示原因
        click(screen.findViewById(R.id.tvSubmit))
        // Submit opens a confirm dialog, and its 提交 button sends the request.
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "提交")
        waitUntil { toast() == "请先完成全部任务" }

        // 做完任务（收信、回信、随机信、评论树洞、连续签到）后配对成功
        val myUid = await<UserWrapper> { PostApi.getUserInfo(null, it) }.user.uid
        val other = signIn().uid
        await<TotalWrapper?> { PostApi.payByIntegral(null, other, 1, 101, 1, it) }
        await<Any?> { PostApi.writeLetter(null, "你好", "来自远方的信。".repeat(10), 0, 101, myUid, 0, 0, 0, it) }
        await<Any?> { PostApi.createDraveno(null, "树洞", 1, 0, 1, 1, 0, it) }
        // Logging in again with my phone and PASSWORD and saving the new token switches every
        // later call back to my account.
        val auth = await<Auth> { AccountApi.login(null, me, PASSWORD, "password", it) }
        AccountManager.saveToken(AccountToken.fromAccessToken(await<AccessToken> { AccountApi.requestAccessToken(null, auth.authCode, it) }))
        // The received letter is taken as the first entry of my letter box, and its id makes the
        // next letter a reply to it.
        val letter = await<LetterListWrapper?> { PostApi.getMyLetterBox(null, 0, 0, 0, 20, it) }!!.list.first()
        await<Any?> { PostApi.writeLetter(null, "回信", "谢谢你的来信。".repeat(10), 0, 0, other, 0, 0, letter.id, it) }
        await<MellerixListWrapper?> { PostApi.writeStrangerLetter(null, "你好", "一封随机信", 0, null, null, null, it) }
        val post = await<DraveNoListWrapper?> { PostApi.getTreeholes(null, 0, 0, 20, it) }!!.list.first()
        await<Any?> { PostApi.createDravenoComment(null, post.id, "评论", 0, it) }
        (0..2).forEach { server.addCheckIn(me, it) }
        val gather = launch(GatherActivity::class.java).get()
        waitUntil { gather.findViewById<View>(R.id.tvSubmit).visibility == View.VISIBLE }
        click(gather.findViewById(R.id.tvSubmit))
        // With every task done, submit in the checklist now starts the match form.
        assertEquals(MatchGatherActivity::class.java.name, nextStarted(gather)!!.component!!.className)

        // The first form is still open with its earlier choices, so submitting it again now
        // succeeds and shows SubmitSuccessDialog.
        click(screen.findViewById(R.id.tvSubmit))
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "提交")
        waitUntil { ShadowDialog.getLatestDialog() is SubmitSuccessDialog }
    }
}
