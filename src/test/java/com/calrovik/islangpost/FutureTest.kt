/*
 * Drives the future-letter and children-letter screens end to end against AppTest's server double.
 * Each test signs in one or more users, seeds server state through PostApi with await, then
 * launches real activities and follows the intents each one starts. That makes a chain of
 * activities whose finishing, drafts and server-side letters are asserted at the end. The helpers
 * read shared state from ShadowToast, the latest ShadowDialog and the "write_future" MmkvStore
 * key. The current AccountManager token decides which user both the API calls and the screens act
 * as, so the order of signIn and saveToken calls carries meaning.
 */
package com.calrovik.islangpost

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.account.DataController
import app.api.PostApi
import com.calrovik.islangpost.data.account.AccountManager
import com.calrovik.islangpost.data.bean.Image
import com.calrovik.islangpost.data.bean.wrapper.LetterListWrapper
import com.calrovik.islangpost.data.bean.wrapper.NortaRoPriceWrapper
import com.calrovik.islangpost.data.bean.wrapper.PayWrapper
import com.calrovik.islangpost.ui.letter.children_preview.ChildrenPreviewActivity
import com.calrovik.islangpost.ui.letter.children_write.ChildrenWriteActivity
import com.calrovik.islangpost.ui.letter.complete.CompleteActivity
import com.calrovik.islangpost.ui.letter.future_mail.FutureMailActivity
import com.calrovik.islangpost.ui.letter.future_prepare.FuturePrepareActivity
import com.calrovik.islangpost.ui.letter.future_preview.FuturePreviewActivity
import com.calrovik.islangpost.ui.letter.future_write.BundleFutureWrite
import com.calrovik.islangpost.ui.letter.future_write.FutureWriteActivity
import com.calrovik.islangpost.ui.post.letter_box.LetterBoxActivity
import com.calrovik.islangpost.ui.post.select_letterbox.SelectLetterBoxActivity
import com.calrovik.islangpost.util.ClickThrottle
import com.calrovik.islangpost.util.pay.PayHelper
import common.GlobalConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import storage.MmkvStore
import java.io.File

/**
 * 未来信（电子信寄给笔友，纸质信经微信/支付宝支付）和儿童信（选图、上传、寄出），走真实页面和服务端替身。
 */
class FutureTest : AppTest() {

    /**
     * Shared letter body of 8 × 8 = 64 characters. Drafts, restored text and server letters are
     * all compared against this exact string.
     */
    private val content = "写给一年后的你，".repeat(8)

    private fun app() = RuntimeEnvironment.getApplication()

    /**
     * Returns the text of the most recent toast, or null if none was shown since the last
     * ShadowToast.reset. A toast left over from an earlier step can therefore still satisfy a
     * later check.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * Waits until the source activity has started something and takes that intent via nextStarted.
     * It asserts the intent targets the expected class, then builds the real activity from that
     * same intent, so every extra the screen put in reaches the next screen.
     */
    private fun <T : Activity> follow(from: Activity, type: Class<T>): ActivityController<T> {
        // The start can happen after queued work has run, so this polls instead of checking once.
        waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        val intent = nextStarted(from)!!
        assertEquals(type.name, intent.component!!.className)
        // setup plus visible attaches the window, which the click and dialog helpers rely on.
        return Robolectric.buildActivity(type, intent).setup().visible()
    }

    private fun click(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick()
        // The condition is always true. The call is made only for whatever processing waitUntil
        // does before its check, so work posted by the click is handled before the caller asserts.
        waitUntil { true }
    }

    /**
     * Throws if no dialog has been shown yet, because both the dialog and its window are
     * dereferenced directly.
     */
    private fun dialogView() = ShadowDialog.getLatestDialog().window!!.decorView

    /** 服务端不可达时跑 block */
    /** 在日期（电子信还有时间）选择框上点确定 */
    private fun pickTime(a: FuturePrepareActivity, email: Boolean) {
        // Tapping the time field opens a date picker, and for e-mail letters a time picker follows
        // it.
        click(a, R.id.tvTime)
        // take(2) confirms both the date and time fragments for e-mail letters; take(1) confirms
        // only the date for paper letters. The tag strings must match the activity's own tags
        // exactly, including their casing.
        for (tag in listOf("Datepickerdialog", "TimePickerDialog").take(if (email) 2 else 1)) {
            // The picker fragment is added asynchronously, so the test waits until the tag
            // resolves to an added fragment before touching its dialog.
            waitUntil { a.supportFragmentManager.findFragmentByTag(tag)?.isAdded == true }
            (a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!
                .findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
            waitUntil { true }
        }
    }

    /**
     * Launches the receiver-settings screen directly, with the extras the mail screen would send.
     * The value 1 is what tvWriteToMe sends for write_to, as the first test asserts.
     */
    private fun prepare(writeTo: Int): FuturePrepareActivity {
        // The price is fetched from the server double first; the !! makes a failed price fetch
        // fail the test here.
        val price = await<NortaRoPriceWrapper?> { PostApi.getNortaRoPrice(null, it) }!!.price
        return launch(FuturePrepareActivity::class.java, Intent(app(), FuturePrepareActivity::class.java)
            .putExtra("write_to", writeTo).putExtra("price", price)).get()
    }

    /** 写信页填正文，下一步到预览页 */
    private fun writeAndPreview(prepare: Activity): FuturePreviewActivity {
        click(prepare, R.id.tvWriteLetter)
        // The write screen is started by the prepare screen, so its intent is taken from there.
        val write = follow(prepare, FutureWriteActivity::class.java)
        write.get().findViewById<EditText>(R.id.etContent).setText(content)
        click(write.get(), R.id.tvRight)
        // The draft is checked right after pause, which is when the write screen is expected to
        // have saved it.
        write.pause()
        assertEquals(content, MmkvStore.getString("write_future"))
        // The preview is started by the write screen, not by prepare, so it is followed from the
        // write activity.
        return follow(write.get(), FuturePreviewActivity::class.java).get()
    }

    /** 预览页点寄出，在支付方式里选一项，等到 toast */
    private fun pay(preview: Activity, way: Int): String? {
        // Reset first, so the wait below ends on this payment's toast rather than on an earlier
        // one.
        ShadowToast.reset()
        click(preview, R.id.tvSend)
        // The payment-method dialog's list is located by searching the dialog's view tree.
        val list = findList(dialogView())!!
        // way is used as the position, the row view and the id at once. In these tests row 0 gives
        // "取消支付" and row 1 gives "支付失败" while payment is unanswered.
        list.performItemClick(list.getChildAt(way), way, way.toLong())
        waitUntil { toast() != null }
        return toast()
    }

    /**
     * Depth-first search that returns the first ListView found in the tree, or null when the tree
     * holds none.
     */
    private fun findList(v: View): ListView? =
        v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findList(g.getChildAt(it)) } }

    /** 首页取价格；取价失败提示，再点时重新取价并打开收信设置页 */
    @Test
    fun futureMailFetchesPriceThenOpensPrepare() {
        signIn()
        // Launched while the server is unreachable, so the price fetch fails and a toast appears.
        val mail = offline { launch(FutureMailActivity::class.java).get().also { waitUntil { toast() != null } } }
        assertNull(mail.presenter!!.getPrice())
        // With no price loaded, this click must fetch the price again before opening prepare.
        click(mail, R.id.tvWriteToMe)
        val prepare = follow(mail, FuturePrepareActivity::class.java).get()
        assertEquals(1, prepare.intent.getIntExtra("write_to", -1))
        click(prepare, R.id.tvPaper)
        // The paper prompt shows the price fetched on that retry.
        assertTrue(prepare.findViewById<TextView>(R.id.tvPrompt).text.contains("19.9元"))
    }

    /** 电子信：选笔友和时间，写信、预览、寄出；服务端记下寄给笔友的信，草稿清掉，整条链关闭 */
    @Test
    fun emailLetterGoesToThePenfriend() {
        // A signs in first and its token is kept; B then signs in and becomes the current user.
        val a = signIn()
        val aToken = AccountManager.getToken()
        val b = signIn()
        // As B, writes a future e-mail to A, due one day later (86400000 ms). This gives A a
        // penfriend to pick, which the assertion on tvMellerixName relies on.
        await<PayWrapper?> { PostApi.writeFutureEmail(null, "你好", "相识", a.uid, System.currentTimeMillis() + 86400000, it) }
        // Token and cached user are both restored, so the screens below act as A.
        AccountManager.saveToken(aToken)
        DataController.saveUser(a)
        val mail = launch(FutureMailActivity::class.java).get()
        // Prepare receives the price as an extra, so the test waits until the mail screen has it
        // before clicking.
        waitUntil { mail.presenter!!.getPrice() != null }
        click(mail, R.id.tvWriteToThey)
        val prepare = follow(mail, FuturePrepareActivity::class.java).get()
        click(prepare, R.id.tvSelMellerix2)
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvConfirm) != null }
        // Confirming the picker without changing it selects B, A's only penfriend.
        dialogView().findViewById<View>(R.id.tvConfirm).performClick()
        assertEquals(b.penName, prepare.findViewById<TextView>(R.id.tvMellerixName).text.toString())
        pickTime(prepare, true)
        val preview = writeAndPreview(prepare)
        // Waits for page text starting with "第1/", which shows the preview has paginated the
        // content.
        waitUntil { preview.findViewById<TextView>(R.id.tvPageNum).text.startsWith("第1/") }
        click(preview, R.id.tvSend)
        waitUntil { ShadowDialog.getLatestDialog()?.let { findText(it.window!!.decorView, "对方将在指定时间收到您的信件") } != null }
        dialogView().findViewById<View>(R.id.btnConfirm).performClick()
        // Sending closes the whole chain, from the mail screen through the preview.
        assertTrue(mail.isFinishing && prepare.isFinishing && preview.isFinishing)
        // After sending, the draft reads back as an empty string.
        assertEquals("", MmkvStore.getString("write_future"))
        // Queried as A, the sender; the single letter must carry the body and B as receiver.
        val sent = await<LetterListWrapper?> { PostApi.getMyLetterBox(null, 1, 0, 0, 20, it) }!!.list.single()
        assertEquals(content, sent.content)
        assertEquals(b.uid, sent.receiverProvider!!.uid)
    }

    /** 纸质信写给自己：微信取消、支付宝未完成都留在预览页，草稿还在；支付成功后草稿清掉，整条链关闭 */
    @Test
    fun paperLetterPaysWithWechatOrAlipay() {
        signIn()
        val prepare = prepare(1)
        // Switches the form to paper mode, which shows the receiver name, area and address fields.
        click(prepare, R.id.tvPaper)
        prepare.findViewById<EditText>(R.id.etReceiverName).setText("未来的我")
        click(prepare, R.id.tvReceiverArea)
        // Confirms the area picker with its default selection.
        dialogView().findViewById<View>(R.id.tvConfirm).performClick()
        prepare.findViewById<EditText>(R.id.etReceiverAddress).setText("西湖路1号")
        // Paper letters confirm only the date picker.
        pickTime(prepare, false)
        val preview = writeAndPreview(prepare)
        assertEquals("取消支付", pay(preview, 0))
        assertEquals("支付失败", pay(preview, 1))
        // Neither failed payment closes the preview or clears the draft.
        assertFalse(preview.isFinishing)
        assertEquals(content, MmkvStore.getString("write_future"))
        // PayHelper.answerPaid is shared static state that makes the payment answer succeed. It is
        // reset in finally so later tests see the unanswered default.
        PayHelper.answerPaid = true
        try {
            assertEquals("支付成功", pay(preview, 0))
        } finally {
            PayHelper.answerPaid = false
        }
        // Success shows a confirmation dialog, and confirming it closes the screens.
        dialogView().findViewById<View>(R.id.btnConfirm).performClick()
        // The mail screen is not part of this chain, because prepare was launched directly.
        assertTrue(prepare.isFinishing && preview.isFinishing)
        assertEquals("", MmkvStore.getString("write_future"))
    }

    /** 一张 PNG 图片文件 */
    private fun png(): File = File(app().cacheDir, "child.png").apply {
        // Writes a 4×3 bitmap as PNG into the cache directory, overwriting the file on each call.
        outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** 点回信：请求权限后（授予与否）打开选图，返回所选图片或取消 */
    private fun reply(preview: Activity, picked: Uri?) {
        click(preview, R.id.tvReply)
        // Expects the reply tap to start an ACTION_GET_CONTENT image pick.
        val request = nextStarted(preview)!!
        assertEquals(Intent.ACTION_GET_CONTENT, request.action)
        val result = picked?.let { Intent().setData(it) }
        // Passing null simulates a cancelled pick: RESULT_CANCELED with no data intent.
        shadowOf(preview).receiveResult(request, if (picked == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, result)
        waitUntil { true }
    }

    /** 儿童信：A 寄出，B 在儿童信箱里打开（断网显示网络错误，重试后显示图片），回信选图（取消则不走）、上传、寄出，A 收到回信 */
    @Test
    fun childrenLetterReplyUploadsPickedPhotoAndSends() {
        signIn()
        val aToken = AccountManager.getToken()
        signIn()
        val bToken = AccountManager.getToken()
        // A's token is active while A writes a children letter carrying the same server file URL
        // twice.
        AccountManager.saveToken(aToken)
        val url = GlobalConfig.getBaseUrl() + "files/none.png"
        await<Any?> { PostApi.writeChildrenPaper(null, arrayListOf(url, url), it) }
        // Switches to B, who browses the children letter box.
        AccountManager.saveToken(bToken)
        val select = follow(discover(R.id.tvLetterBox), SelectLetterBoxActivity::class.java).get()
        click(select, R.id.flChildren)
        val box = follow(select, LetterBoxActivity::class.java).get()
        val list = box.findViewById<RecyclerView>(R.id.recyclerView)
        // Under Robolectric the RecyclerView gets no real layout pass, so each poll measures and
        // lays it out by hand. The poll ends when there is more than one adapter item and a bound
        // holder at position 0.
        waitUntil { list.measure(0, 0); list.layout(0, 0, 1000, 4000); list.adapter!!.itemCount > 1 && list.findViewHolderForAdapterPosition(0) != null }
        // Clears the click throttle so this tap is not dropped as a repeat.
        ClickThrottle.setLastClickTime(0)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = nextStarted(box)!!
        // The preview opens while the server is unreachable, so image loading fails and the reload
        // view appears.
        val preview = offline { launch(ChildrenPreviewActivity::class.java, intent).get().also { a -> waitUntil { a.findViewById<View>(R.id.reloadView) != null } } }
        ClickThrottle.setLastClickTime(0)
        click(preview, R.id.reloadView)
        // After the retry, "1/2" reflects the two image URLs A sent.
        waitUntil { preview.findViewById<TextView>(R.id.tvPageNum).text.toString() == "1/2" }

        reply(preview, null)
        // A cancelled pick starts nothing further.
        assertNull(shadowOf(preview).peekNextStartedActivity())
        // The permission is granted only before the second reply, so the first reply ran without
        // it.
        shadowOf(app()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        // A picked image leads on to the children write screen.
        reply(preview, Uri.fromFile(png()))
        val write = follow(preview, ChildrenWriteActivity::class.java).get()
        click(write, R.id.tvSend)
        val complete = follow(write, CompleteActivity::class.java).get()
        click(complete, R.id.tvComfirm)
        assertTrue(preview.isFinishing && write.isFinishing)
        AccountManager.saveToken(aToken)
        // As A, the receiver, the reply's image URL must point into the server's files path. This
        // shows the picked file was uploaded rather than its local URI being sent.
        val got = await<LetterListWrapper?> { PostApi.getChildrenLetterBox(null, 0, 0, 20, it) }!!.list.single()
        assertTrue(got.cImg!!.single().url!!.startsWith(GlobalConfig.getBaseUrl() + "files/"))
    }

    /** 收信设置页：没有笔友时选不到人；缺笔友、姓名、号码、地区、地址、时间各自提示，不进写信页 */
    @Test
    fun prepareRefusesIncompleteReceiver() {
        signIn()
        // With 0 for write_to, the form starts on the penfriend receiver.
        val prepare = prepare(0)
        // The newly signed-in user has no penfriends, so confirming the picker selects nobody.
        click(prepare, R.id.tvMellerixName)
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvConfirm) != null }
        dialogView().findViewById<View>(R.id.tvConfirm).performClick()
        // Each step fills one more field, and the expected toast names the next missing one.
        // Trace: after the name is set, the phone is reported. The order must follow the screen's
        // validation order, and each message differs from the previous one so a missing toast
        // fails.
        val checks = listOf<Pair<() -> Unit, String>>(
            {} to "请选择笔友",
            { click(prepare, R.id.tvPaper) } to "请输入收件人姓名",
            { prepare.findViewById<EditText>(R.id.etReceiverName).setText("小林") } to "请输入收件人号码",
            { prepare.findViewById<EditText>(R.id.etReceiverPhone).setText("13912345678") } to "请选择收件人地区",
            { click(prepare, R.id.tvReceiverArea); dialogView().findViewById<View>(R.id.tvConfirm).performClick(); Unit } to "请输入收件人详细地址",
            { prepare.findViewById<EditText>(R.id.etReceiverAddress).setText("湖滨路2号") } to "请选择收信时间",
        )
        for ((step, message) in checks) {
            step()
            click(prepare, R.id.tvWriteLetter)
            assertEquals(message, toast())
        }
        // None of the failed attempts opened the write screen.
        assertNull(shadowOf(prepare).peekNextStartedActivity())
    }

    /** 写信页：称谓、正文为空时提示；正文草稿在离开时存下、再进来时恢复 */
    @Test
    fun futureWriteChecksFieldsAndKeepsDraft() {
        signIn()
        // A paper bundle with a receive time 40 days ahead (86400000 × 40 ms).
        val bundle = BundleFutureWrite.forPaper("小林", "13912345678", "杭州", System.currentTimeMillis() + 86400000L * 40)
        val intent = Intent(app(), FutureWriteActivity::class.java).putExtra("bundle_future_write", bundle)
        val first = launch(FutureWriteActivity::class.java, intent)
        // The salutation is cleared explicitly, so the salutation check fires first whatever the
        // bundle prefills.
        first.get().findViewById<EditText>(R.id.etSalutation).setText("")
        click(first.get(), R.id.tvRight)
        assertEquals("请输入对方称谓", toast())
        first.get().findViewById<EditText>(R.id.etSalutation).setText("亲爱的")
        click(first.get(), R.id.tvRight)
        assertEquals("信件内容不能是空白哦~", toast())
        assertNull(shadowOf(first.get()).peekNextStartedActivity())
        first.get().findViewById<EditText>(R.id.etContent).setText(content)
        // Takes the activity through full teardown with the content typed, so the draft is saved
        // on leaving; relaunching with the same intent must then restore it.
        first.pause().stop().destroy()
        val again = launch(FutureWriteActivity::class.java, intent).get()
        assertEquals(content, again.findViewById<EditText>(R.id.etContent).text.toString())
    }

    /** 电子信被服务端拒收（收信时间已过）时提示原因，预览页留着，信不在已发送里 */
    @Test
    fun refusedEmailLetterStaysOnPreview() {
        val me = signIn()
        // A letter to oneself with a receive time one second in the past, which the server double
        // refuses.
        val bundle = BundleFutureWrite.forMellerix(me.uid, me.penName, System.currentTimeMillis() - 1000)
        bundle.content = content
        val intent = Intent(app(), FuturePreviewActivity::class.java).putExtra("bundle_bfw", bundle)
        val preview = launch(FuturePreviewActivity::class.java, intent).visible().get()
        click(preview, R.id.tvSend)
        waitUntil { toast() != null }
        assertEquals("收信时间必须晚于现在", toast())
        assertFalse(preview.isFinishing)
        // Queried as the sender, no letter was stored.
        assertTrue(await<LetterListWrapper?> { PostApi.getMyLetterBox(null, 1, 0, 0, 20, it) }!!.list.isEmpty())
    }

    /** 儿童信写信页：图片上传失败时提示重试，不寄出 */
    @Test
    fun childrenWriteUploadFailureAsksToRetry() {
        signIn()
        // The file at this path is never written, so the upload has nothing to read and fails.
        val image = Image().apply { path = File(app().cacheDir, "gone.png").path }
        val intent = Intent(app(), ChildrenWriteActivity::class.java).putParcelableArrayListExtra("bundle_imgs", arrayListOf(image))
        val write = launch(ChildrenWriteActivity::class.java, intent).get()
        click(write, R.id.tvSend)
        waitUntil { toast() != null }
        assertEquals("部分图片上传失败，请重试", toast())
        assertNull(shadowOf(write).peekNextStartedActivity())
        // The children letter box stays empty, confirming that nothing was sent.
        assertTrue(await<LetterListWrapper?> { PostApi.getChildrenLetterBox(null, 1, 0, 20, it) }!!.list.isEmpty())
    }
}
