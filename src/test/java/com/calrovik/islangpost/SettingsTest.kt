/*
 * Exercises the settings screen and the screens it leads to under Robolectric: logout, cache
 * clearing, invite sharing, menu entries, feedback and replies, FAQ, about and update checks,
 * reporting, notices, the web page and the photo viewer. Small helpers press views with the click
 * throttle reset and the main looper drained, read text by view id, and press buttons on the
 * latest dialog. Another helper names the next started activity. Server data is prepared through
 * the same API calls the app uses. Switching the saved token decides which account a call acts
 * for, and offline blocks make requests fail to test the error paths.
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
import app.account.DataController
import app.account.PersistenceAccountStore
import app.api.CommonApi
import app.api.PostApi
import com.calrovik.islangpost.data.account.AccountManager
import com.calrovik.islangpost.data.bean.wrapper.*
import com.calrovik.islangpost.ui.draveno.detail.DraveNoDetailActivity
import com.calrovik.islangpost.ui.login.LoginActivity
import com.calrovik.islangpost.ui.login.phone_verify.PhoneVerifyActivity
import com.calrovik.islangpost.ui.notice.NoticeActivity
import com.calrovik.islangpost.ui.photo.PhotoActivity
import com.calrovik.islangpost.ui.report.ReportActivity
import com.calrovik.islangpost.ui.setting.SettingActivity
import com.calrovik.islangpost.ui.setting.about.AboutActivity
import com.calrovik.islangpost.ui.setting.faq.FaqActivity
import com.calrovik.islangpost.ui.setting.feedback.FeedbackActivity
import com.calrovik.islangpost.ui.setting.feedback.ReplyActivity
import com.calrovik.islangpost.ui.store.StoreActivity
import com.calrovik.islangpost.ui.store.order.OrderActivity
import com.calrovik.islangpost.ui.web.WebActivity
import com.calrovik.islangpost.util.ClickThrottle
import com.calrovik.islangpost.util.share.ShareHelper
import com.calrovik.islangpost.util.share.SharePopupWindow
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import notice.NoticeAdapter
import reply.ReplyAdapter
import java.io.File
import java.time.Duration

/**
 * 设置：退出登录、清除缓存、分享邀请链接、各入口；反馈与回复、常见问题、关于与版本检查、举报、消息通知、网页和看图。
 */
class SettingsTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun tap(v: View) {
        ClickThrottle.setLastClickTime(0)
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Activity shortcut for tapping a view by id; the View overload does the throttle reset and
     * looper drain.
     */
    private fun Activity.tap(id: Int) = tap(findViewById<View>(id))

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Reads through the window's decor view so the View extension's lookup is reused.
     */
    private fun Activity.text(id: Int) = window.decorView.text(id)

    /**
     * Always targets the most recently shown dialog, so it must follow the tap that opened that
     * dialog.
     */
    private fun press(id: Int) = tap(ShadowDialog.getLatestDialog().findViewById(id))

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Throws if the screen started nothing.
     */
    private fun opened(from: Activity) = nextStarted(from)!!.component!!.className

    private fun me() = await<UserWrapper> { PostApi.getUserInfo(null, it) }.user

    private fun notices() = await<NoticeListWrapper?> { PostApi.getNotices(null, 0, 20, it) }!!.list!!

    /** 当前用户发一个树洞，返回它的 id */
    private fun post(content: String): Long {
        await<Any?> { PostApi.createDraveno(null, content, 1, 0, 1, 1, 0L, it) }
        // Takes the first entry of the current user's treehole list as the post just created.
        return await<DraveNoListWrapper?> { PostApi.getMyTreeholes(null, 0, 20, it) }!!.list.first().id
    }

    /**
     * Searches only the rows currently attached to the list, polling until one contains the text.
     * Rows that are not laid out are not found until the list scrolls them in.
     */
    private fun row(list: RecyclerView, text: String): View {
        var row: View? = null
        // row is a var captured by the lambda so the view found during polling is kept after it
        // ends.
        waitUntil { row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { findText(it, text) != null }; row != null }
        return row!!
    }

    /**
     * noticeNum is the unread count the settings screen shows in tvNoticeNum.
     */
    private fun setting(n: Int = 0) = launch(SettingActivity::class.java, Intent(app, SettingActivity::class.java).putExtra("noticeNum", n)).get()

    /**
     * Shared logout path: confirm in the dialog, then the screen finishes, the login screen
     * starts, and both the saved token and the saved user are null.
     */
    private fun logout(setting: SettingActivity) {
        setting.tap(R.id.tvLogout)
        press(R.id.btnConfirm)
        waitUntil { setting.isFinishing }
        assertEquals(LoginActivity::class.java.name, opened(setting))
        assertEquals(null to null, AccountManager.getToken() to DataController.getUser())
    }

    @Test
    fun logoutRevokesTokenClearsAccountAndOpensLogin() {
        val phone = signIn().phone!!
        // A remembered password account is added so the test can check that logout blanks its pwd.
        PersistenceAccountStore.addPasswordAccount(phone, PASSWORD, "password", "")
        val token = AccountManager.getToken()!!
        logout(setting())
        assertEquals("", PersistenceAccountStore.getAccounts().single { it.account == phone }.pwd)
        // Putting the old token back and calling the server must fail, which shows that logout
        // also revoked the token on the server.
        AccountManager.saveToken(token)
        assertThrows(AssertionError::class.java) { me() }

        // 撤销请求失败也一样退出，服务端的凭证仍然有效
        signIn()
        val live = AccountManager.getToken()!!
        // Offline, the revoke request fails, but logout still clears local state.
        offline { logout(setting()) }
        AccountManager.saveToken(live)
        // The restored token still works because the revoke never reached the server.
        me()
    }

    @Test
    fun clearCacheAsksThenDeletesTheCache() {
        signIn()
        // A file planted in the app cache dir serves as the cache the dialog should delete.
        val file = File(app.cacheDir, "cached.tmp").apply { writeText("x") }
        val setting = setting()
        setting.tap(R.id.tvCleanCache)
        // Cancel must leave the file in place; confirm must delete it and show 清除成功.
        press(R.id.btnCancel)
        assertTrue(file.exists())
        setting.tap(R.id.tvCleanCache)
        press(R.id.btnConfirm)
        assertFalse(file.exists())
        assertEquals("清除成功", toast())
    }

    @Test
    fun shareInvitesWithMyCodeToQqOrWechat() {
        val me = signIn()
        val setting = setting()
        setting.tap(R.id.tvShareApp)
        val popup = ShadowDialog.getLatestDialog() as SharePopupWindow
        // shareHelper and its content field are private, so reflection reads the prepared share
        // content to check that the invite link carries the user's invitationCode.
        val helper = SettingActivity::class.java.getDeclaredField("shareHelper").apply { isAccessible = true }.get(setting)
        val content = ShareHelper::class.java.getDeclaredField("content").apply { isAccessible = true }.get(helper) as ShareHelper.ShareContent
        assertEquals("https://share.example/index.html?code=${me.invitationCode}", content.targetUrl)

        // QQ 替身取消、微信没有回执：分享发出后弹框都在 500 ms 后关闭
        for (id in listOf(R.id.tvQQ, R.id.tvWechat)) {
            // Reopens the popup when the previous iteration's share already dismissed it.
            if (!popup.isShowing) setting.tap(R.id.tvShareApp)
            tap(popup.findViewById(id))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            assertFalse(popup.isShowing)
        }
    }

    @Test
    fun entriesOpenTheirScreens() {
        signIn()
        val setting = setting()
        // Each pair maps a menu id to the activity class its tap must start.
        for ((id, screen) in listOf(R.id.tvNotice to NoticeActivity::class.java, R.id.tvShoppingMall to StoreActivity::class.java,
                R.id.tvOrder to OrderActivity::class.java, R.id.tvFaq to FaqActivity::class.java,
                R.id.tvFeedback to FeedbackActivity::class.java, R.id.tvAbout to AboutActivity::class.java)) {
            setting.tap(id)
            assertEquals(screen.name, opened(setting))
        }
        setting.tap(R.id.tvResetPwd)
        // Reset password starts verification with verify_type 1. The default of -1 makes a missing
        // extra fail the check.
        assertEquals(1, nextStarted(setting)!!.getIntExtra("verify_type", -1))
        setting.tap(R.id.tvCloseAccount)
        // Closing the account needs a confirm first, then starts verification with verify_type 3.
        press(R.id.btnConfirm)
        val verify = nextStarted(setting)!!
        assertEquals(PhoneVerifyActivity::class.java.name, verify.component!!.className)
        assertEquals(3, verify.getIntExtra("verify_type", -1))
    }

    @Test
    fun feedbackIsCheckedSentAndListedWithMoreOnScroll() {
        signIn()
        val screen = launch(FeedbackActivity::class.java).get()
        screen.tap(R.id.tvCommit)
        assertEquals("反馈信息不能为空哦~", toast())
        screen.tap(R.id.tvSuggest)
        assertTrue(screen.findViewById<View>(R.id.tvSuggest).isSelected)
        // The padded text is stored trimmed, as the fetched list later shows.
        screen.findViewById<EditText>(R.id.etInput).setText("  希望加夜间模式  ")
        // An offline send shows the network toast and keeps the screen, so the same text is sent
        // again afterwards.
        offline {
            screen.tap(R.id.tvCommit)
            waitUntil { toast() == "网络异常，请稍后重试" }
        }
        assertFalse(screen.isFinishing)
        screen.tap(R.id.tvCommit)
        waitUntil { screen.isFinishing }
        assertEquals("感谢你的反馈", toast())
        // Exactly one feedback exists, with type 1 from the selected tvSuggest option.
        assertEquals(listOf(1 to "希望加夜间模式"), await<ReplyWrapper> { CommonApi.fetchReplies(null, 0, 20, it) }.list!!.map { it.type to it.content })

        screen.tap(R.id.tvRight)
        assertEquals(ReplyActivity::class.java.name, opened(screen))
        (1..20).forEach { n -> await<Any?> { CommonApi.sendFeedback(null, 0, "投诉$n", it) } }
        val replies = launch(ReplyActivity::class.java).get()
        val list = replies.findViewById<RecyclerView>(R.id.recyclerView)
        // The newest feedback comes first, labelled 投诉 and with no reply yet.
        val first = row(list, "内容：投诉20")
        assertEquals("投诉" to "回复：暂未回复", first.text(R.id.tvType) to first.text(R.id.tvReply))
        val adapter = list.adapter as ReplyAdapter
        assertEquals(20, adapter.getDataCount())
        // The first scroll reaches the end and loads the 21st item, which is the suggestion; the
        // second scroll brings its row into view.
        list.scrollBy(0, 100000)
        waitUntil { adapter.getDataCount() == 21 }
        list.scrollBy(0, 100000)
        row(list, "内容：希望加夜间模式")
    }

    @Test
    fun faqFailedLoadShowsNetworkErrorThenReloadsTheList() {
        // Opened offline so the first load fails; the reload view must disappear once the list
        // arrives.
        val screen = offline {
            launch(FaqActivity::class.java).get().also { s -> waitUntil { s.findViewById<View>(R.id.reloadView) != null } }
        }
        tap(screen.findViewById(R.id.reloadView))
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        val first = row(list, "如何给陌生人写信？")
        assertTrue(first.text(R.id.tvContent).startsWith("在写信页选择"))
        assertNull(screen.findViewById<View>(R.id.reloadView))
    }

    @Test
    fun aboutChecksForUpdateAndOpensPrivacyAndAgreement() {
        signIn()
        val about = launch(AboutActivity::class.java).get()
        about.tap(R.id.tvVersionUpdate)
        // At the server's current version code the check only reports 操作成功. The latest dialog is
        // remembered so a newly shown one can be told apart.
        waitUntil { toast() == "操作成功" }
        val before = ShadowDialog.getLatestDialog()

        // Raising the server's version code makes the check offer an update. finally puts the old
        // value back even if an assertion fails, so the offline check below runs against it.
        server.setVersionCode(20200)
        try {
            about.tap(R.id.tvVersionUpdate)
            waitUntil { ShadowDialog.getLatestDialog() !== before && ShadowDialog.getLatestDialog().isShowing }
            assertNotNull(findText(ShadowDialog.getLatestDialog().window!!.decorView, "发现新版本"))
            clickText(ShadowDialog.getLatestDialog().window!!.decorView, "暂不更新")
        } finally {
            server.setVersionCode(20100)
        }
        offline {
            about.tap(R.id.tvVersionUpdate)
            waitUntil { toast() == "网络异常，请稍后重试" }
        }

        for (id in listOf(R.id.tvPrivacy, R.id.tvAgreement)) {
            about.tap(id)
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            // Both entries open a dialog with non-empty tvPrivacyContent. Each is dismissed so the
            // next tap's dialog is the latest.
            assertTrue(dialog.findViewById<TextView>(R.id.tvPrivacyContent).text.isNotEmpty())
            dialog.dismiss()
        }
    }

    /**
     * Opens the report screen with type, target id and comment id; commentId stays 0 when the
     * whole post is reported.
     */
    private fun report(type: Int, id: Long, commentId: Long = 0) = launch(ReportActivity::class.java, Intent(app, ReportActivity::class.java)
        .putExtra("report_type", type).putExtra("report_id", id).putExtra("report_commentId", commentId)).get()

    @Test
    fun reportNeedsAReasonThenReachesTheServer() {
        signIn()
        val hole = post("被举报的树洞")
        await<Any?> { PostApi.createDravenoComment(null, hole, "被举报的评论", 0, it) }
        val comment = await<CommentListWrapper?> { PostApi.getDravenoComments(null, hole, 0, 20, it) }!!.list.first().id
        // The post and comment belong to the first account. The reports come from a second one,
        // whose uid filters the server's report log.
        val me = signIn()

        val screen = report(1, hole)
        screen.tap(R.id.tvCommit)
        // A reason type must be chosen before anything is sent.
        assertEquals("请选择你想要投诉的类型", toast())
        clickText(screen.window.decorView, "垃圾营销")
        screen.findViewById<EditText>(R.id.etContent).setText("广告")
        screen.tap(R.id.tvCommit)
        waitUntil { screen.isFinishing }
        assertEquals("举报已提交", toast())

        val onComment = report(2, hole, comment)
        clickText(onComment.window.decorView, "人身攻击")
        onComment.tap(R.id.tvCommit)
        waitUntil { onComment.isFinishing }
        val sent = server.reports().filter { it["uid"] == me.uid }
        // The server records type, post id, comment id, chosen reason and description, with an
        // empty description when none was typed.
        assertEquals(listOf(listOf(1, hole, 0L, "垃圾营销", "广告"), listOf(2, hole, comment, "人身攻击", "")),
            sent.map { listOf(it["type"], it["id"], it["commentId"], it["reportType"], it["reportDesc"]) })

        // 举报不存在的内容：提示服务端的错误，页面留着
        val missing = report(1, 999_999_999L)
        clickText(missing.window.decorView, "诈骗信息")
        missing.tap(R.id.tvCommit)
        waitUntil { toast() == "举报的内容不存在" }
        assertFalse(missing.isFinishing)
    }

    @Test
    fun noticesListOpenMarkReadDeleteAndClearWithCountToSettings() {
        val me = signIn()
        val token = AccountManager.getToken()
        val hole = post("我的树洞")
        // A second account comments on the post and follows the first, producing two notices. Then
        // the first account's token and user are put back.
        val fan = signIn()
        await<Any?> { PostApi.createDravenoComment(null, hole, "写得真好", 0, it) }
        await<Any?> { PostApi.setFollow(null, me.uid, 1, it) }
        AccountManager.saveToken(token)
        DataController.saveUser(me)

        val setting = setting(2)
        assertEquals("2", setting.text(R.id.tvNoticeNum))
        val screen = launch(NoticeActivity::class.java).get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        val comment = row(list, "树洞有新评论")
        assertEquals(View.VISIBLE, comment.findViewById<View>(R.id.vUnread).visibility)
        // Opening a comment notice starts the post detail and marks the notice read on the server.
        // It also hides the unread dot and lowers the count on the settings screen, which is still
        // open.
        tap(comment)
        assertEquals(DraveNoDetailActivity::class.java.name, opened(screen))
        waitUntil { setting.text(R.id.tvNoticeNum) == "1" }
        assertEquals(1, notices().single { it.draveNoId == hole }.read)
        assertEquals(View.INVISIBLE, row(list, "树洞有新评论").findViewById<View>(R.id.vUnread).visibility)

        val follow = row(list, "新的关注")
        assertEquals("${fan.penName}关注了你", follow.text(R.id.tvContent))
        // A long press offers deletion. After confirming, the row is gone, and with nothing unread
        // left the count view is hidden.
        follow.performLongClick()
        press(R.id.btnConfirm)
        waitUntil { findText(list, "新的关注") == null }
        assertEquals(View.INVISIBLE, setting.findViewById<View>(R.id.tvNoticeNum).visibility)
        assertEquals(listOf("树洞有新评论"), notices().map { it.title })

        // Clearing removes every notice on the server and leaves an empty, hidden list.
        screen.tap(R.id.tvClean)
        press(R.id.btnConfirm)
        waitUntil { (list.adapter as NoticeAdapter).getDataCount() == 0 }
        assertFalse(list.isShown)
        assertTrue(notices().isEmpty())
    }

    @Test
    fun webPagesLoadTheGivenUrlAndBackCloses() {
        // A bare Activity only serves as the caller for WebActivity.start, whose queued intent
        // then launches the web screen.
        val from = launch(Activity::class.java).get()
        WebActivity.start(from, "https://web.example/other.html")
        val web = launch(WebActivity::class.java, nextStarted(from)!!).get()
        assertEquals("https://web.example/other.html", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        web.tap(R.id.ivBack)
        assertTrue(web.isFinishing)
    }

    @Test
    fun photoShowsTheImageAndTapCloses() {
        // Uses the first portrait path the server offers as the image address.
        val url = await<PortraitListWrapper?> { CommonApi.fetchPortraits(null, it) }!!.list!!.first().path
        val photo = launch(PhotoActivity::class.java, Intent(app, PhotoActivity::class.java).putExtra("image_url", url)).get()
        val image = photo.findViewById<ImageView>(R.id.ivPhoto)
        // The test waits for the image to get a drawable before tapping it to close the screen.
        waitUntil { image.drawable != null }
        tap(image)
        assertTrue(photo.isFinishing)
    }
}
