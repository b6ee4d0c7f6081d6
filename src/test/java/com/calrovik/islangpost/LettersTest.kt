/*
 * Covers ordinary letters end to end: real activities and presenters running against AppTest's
 * server double. Each user() records the user's phone and token by uid, so switchTo can act as
 * anyone and stamps can grant them points on the server. Some helpers seed state through PostApi
 * calls; others drive screens, clearing ClickThrottle before every tap and measuring RecyclerViews
 * by hand so their holders exist. The last user created or switched to is the one both screens and
 * API calls act as.
 */
package com.calrovik.islangpost

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.account.DataController
import app.adapter.BaseRecyclerAdapter
import app.api.PostApi
import com.aigestudio.wheelpicker.WheelPicker
import com.calrovik.islangpost.data.account.AccountManager
import com.calrovik.islangpost.data.account.AccountToken
import com.calrovik.islangpost.data.bean.*
import com.calrovik.islangpost.data.bean.wrapper.*
import com.calrovik.islangpost.ui.letter.children_write.ChildrenWriteActivity
import com.calrovik.islangpost.ui.letter.complete.CompleteActivity
import com.calrovik.islangpost.ui.letter.pick_up.PickUpActivity
import com.calrovik.islangpost.ui.letter.pick_up_record.PickUpRecordActivity
import com.calrovik.islangpost.ui.letter.read_preview.ReadPreviewActivity
import com.calrovik.islangpost.ui.letter.write.WriteActivity
import com.calrovik.islangpost.ui.letter.write_next.WriteNext2Activity
import com.calrovik.islangpost.ui.letter.write_preview.WritePreviewActivity
import com.calrovik.islangpost.ui.post.correspondence.CorrespondenceActivity
import com.calrovik.islangpost.ui.post.letter_box.LetterBoxActivity
import com.calrovik.islangpost.ui.post.my_paper.MyPaperActivity
import com.calrovik.islangpost.ui.post.my_stamp.MyStampActivity
import com.calrovik.islangpost.ui.post.select_letterbox.SelectLetterBoxActivity
import com.calrovik.islangpost.ui.store.StoreActivity
import com.calrovik.islangpost.util.ClickThrottle
import event.LetterReadEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import storage.MmkvStore
import java.io.File

/**
 * 信件：写给陌生人、读信回信、捞信、信箱、往来信件、信纸邮票，走真实页面、presenter 和服务端替身。
 */
class LettersTest : AppTest() {

    /**
     * Maps uid to that user's phone and token. Only user() fills it, so switchTo and stamps work
     * only for users made with user().
     */
    private val users = HashMap<Long, Pair<String, AccountToken>>()
    private val content = "这是一封写给远方的测试信，".repeat(5)
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The new user is left signed in, so when tests create B then A, A is the acting user.
     */
    private fun user(): User = newPhone().let { p -> signIn(p).also { users[it.uid] = p to AccountManager.getToken()!! } }

    /**
     * Sets both the token and the cached user, so API calls and screens agree on who is acting.
     */
    private fun switchTo(u: User) {
        AccountManager.saveToken(users[u.uid]!!.second)
        DataController.saveUser(u)
    }

    private fun <T : Activity> start(type: Class<T>, extra: Intent.() -> Intent) = launch(type, Intent(app, type).extra()).visible()

    /**
     * Returns the started intent without launching it, for tests that only check the target class
     * and extras.
     */
    private fun started(from: Activity, type: Class<*>): Intent {
        waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        return nextStarted(from)!!.also { assertEquals(type.name, it.component!!.className) }
    }

    private fun <T : Activity> follow(from: Activity, type: Class<T>) = Robolectric.buildActivity(type, started(from, type)).setup().visible()

    private fun dialog() = ShadowDialog.getLatestDialog().window!!.decorView

    private fun dialogHas(text: String) = ShadowDialog.getLatestDialog()?.let { findText(it.window!!.decorView, text) } != null

    private fun clickDialog(text: String) {
        waitUntil { dialogHas(text) }
        clickText(dialog(), text)
    }

    /**
     * Resets the throttle before every tap, so quick successive clicks in a test are not
     * swallowed.
     */
    private fun click(v: View) {
        ClickThrottle.setLastClickTime(0)
        v.performClick()
        waitUntil { true }
    }

    private fun click(a: Activity, id: Int) = click(a.findViewById<View>(id))

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Grants 20 points per stamp, then buys n of item 101, the id that send uses as its stamp. For
     * example, n = 21 gives 420 points.
     */
    private fun stamps(u: User, n: Int) {
        server.addPoints(users[u.uid]!!.first, 20 * n)
        await<TotalWrapper?> { PostApi.payByIntegral(null, u.uid, 1, 101, n, it) }
    }

    /**
     * reply is 0 for a new letter; a non-zero value is the id of the letter being answered.
     */
    private fun send(to: User, stampId: Long, reply: Long = 0) =
        await<Any?> { PostApi.writeLetter(null, "你好", content, 0, stampId, to.uid, 0, 0, reply, it) }

    /**
     * Switches to u as a side effect, so calls made after it act as u.
     */
    private fun inbox(u: User): List<Letter> = switchTo(u).let {
        await<LetterListWrapper?> { PostApi.getMyLetterBox(null, 0, 0, 0, 50, it) }!!.list
    }

    private fun type(a: Activity, id: Int, s: String) = a.findViewById<EditText>(id).setText(s)

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Lays the list out by hand on every call. A smaller height (500) leaves only part of the list
     * visible, so scrolling can reach the end.
     */
    private fun list(root: View, h: Int = 4000): RecyclerView = root.findViewById<RecyclerView>(R.id.recyclerView).apply {
        measure(0, 0); layout(0, 0, 1000, h)
    }

    /**
     * Counts the adapter's loaded records through BaseRecyclerAdapter.dataCount.
     */
    private fun count(root: View) = (list(root).adapter as BaseRecyclerAdapter<*>).dataCount

    private fun count(a: Activity) = count(a.window.decorView)

    /**
     * Waits until the stamp area has exactly n tiles.
     */
    private fun stampTiles(n2: Activity, n: Int) = n2.findViewById<ViewGroup>(R.id.autoLayout).also { waitUntil { it.childCount == n } }

    /** 捞信页寄信 → 写信 → 预览 → 陌生人（城市筛选、推荐 B）→ 完成，整条链关闭 */
    @Test
    fun strangerLetterFromPickUp() {
        val b = user()
        val a = user()
        val pick = follow(discover(R.id.tvPickUp), PickUpActivity::class.java).get()
        click(pick, R.id.tvSendLetter)
        clickDialog("去写信")
        val write = follow(pick, WriteActivity::class.java)
        val w = write.get()
        type(w, R.id.etContent, "短")
        // Both fields are invalid at this point, and the salutation error is the one reported.
        click(w, R.id.tvRight)
        assertEquals("请输入对方称谓", toast())
        type(w, R.id.etSalutation, "你好")
        click(w, R.id.tvRight)
        // The 65-character body (13 × 5) clears the 50-character minimum.
        assertEquals("信件内容不能少于50个字哦~", toast())
        type(w, R.id.etContent, content)
        click(w, R.id.tvRight)
        // Pausing saves the draft, so a fresh pick-up write screen restores it.
        write.pause()
        val again = start(WriteActivity::class.java) { putExtra("bundle_write_param", BundleWrite.createWriteByPickUp()) }.get()
        assertEquals(content, text(again, R.id.etContent))
        // The preview is followed from the original write screen, not from the restored one.
        val preview = follow(w, WritePreviewActivity::class.java).get()
        click(preview, R.id.tvSend)
        val n2 = follow(preview, WriteNext2Activity::class.java).get()
        click(n2, R.id.tvSend)
        assertEquals("请选择邮票哦~", toast())
        click(n2, R.id.tvCheckStranger)
        click(n2, R.id.tvSelCity)
        (dialog().findViewById<ViewGroup>(R.id.wheelPicker).getChildAt(0) as WheelPicker).setSelectedItemPosition(33, false)
        click(dialog().findViewById(R.id.tvConfirm))
        val (province, city) = text(n2, R.id.tvSelCity).split(" - ")
        switchTo(b)
        // B moves to the chosen city, so the stranger recommendation can offer B.
        await<Any?> { PostApi.updateUserInfo(null, province = province, city = city, response = it) }
        switchTo(a)
        click(n2, R.id.tvSend)
        waitUntil { dialogHas(b.penName!!) }
        var row: View = findText(dialog(), b.penName!!)!!
        // Climbs from the pen-name text up to the row that is a direct child of the RecyclerView,
        // so the click lands on the item.
        while (row.parent !is RecyclerView) row = row.parent as View
        click(row)
        click(dialog().findViewById(R.id.tvConfirm))
        val complete = follow(n2, CompleteActivity::class.java).get()
        assertEquals("", MmkvStore.getString("write_letter"))
        click(complete, R.id.tvComfirm)
        // Completion closes every screen in the chain, including the restored write screen.
        assertTrue(w.isFinishing && again.isFinishing && preview.isFinishing && n2.isFinishing && complete.isFinishing)
        assertEquals(content, inbox(b).single().content)
    }

    /** 信箱里读信并回信：首次免费；再回要邮票，+ 打开商店邮票页 */
    @Test
    fun readLetterAndReply() {
        val b = user()
        val a = user()
        // A buys one stamp and sends B a letter with it.
        stamps(a, 1)
        send(b, 101)
        switchTo(b)
        val read = ArrayList<Long>()
        // Collects the ids from LetterReadEvent. It is unregistered right after the click, so only
        // that click's events count.
        val sub = object {
            @Subscribe
            fun on(e: LetterReadEvent) { read += e.id }
        }
        EventBus.getDefault().register(sub)
        val box = launch(LetterBoxActivity::class.java).visible().get()
        waitUntil { count(box) == 1 }
        click(list(box.window.decorView).findViewHolderForAdapterPosition(0)!!.itemView)
        EventBus.getDefault().unregister(sub)
        val letter = inbox(b).single()
        assertEquals(listOf(letter.id), read)
        val reader = follow(box, ReadPreviewActivity::class.java).get()
        waitUntil { (reader.findViewById<ViewPager2>(R.id.viewPager2).adapter?.itemCount ?: 0) > 0 }
        click(reader, R.id.ivMore)
        clickText(shadowOf(app).latestPopupWindow.contentView, "回信")
        val reply = follow(reader, WriteActivity::class.java)
        // The reply screen pre-fills the salutation with the original sender's pen name.
        assertEquals(a.penName, text(reply.get(), R.id.etSalutation))
        type(reply.get(), R.id.etContent, content)
        click(reply.get(), R.id.tvRight)
        reply.pause()
        // Reply drafts are stored under a key that includes the recipient's uid.
        assertEquals(content, MmkvStore.getString("write_back_${a.uid}"))
        val preview = follow(reply.get(), WritePreviewActivity::class.java).get()
        click(preview, R.id.tvSend)
        // The first reply needs no stamp screen and goes straight to completion.
        follow(preview, CompleteActivity::class.java)
        assertEquals("", MmkvStore.getString("write_back_${a.uid}"))
        assertEquals(content, inbox(a).single().content)

        switchTo(b)
        val again = start(WritePreviewActivity::class.java) {
            putExtra("bundle_write", BundleWrite.createReplyLetter(a.uid, a.penName, letter.id).also { it.content = content })
        }.get()
        click(again, R.id.tvSend)
        val n2 = follow(again, WriteNext2Activity::class.java).get()
        assertEquals("回信", text(n2, R.id.tvTitle))
        click(n2, R.id.tvSend)
        assertEquals("请选择邮票哦~", toast())
        // B bought no stamps, and the only tile shown opens the store on the stamp tab
        // (bundle_index 1).
        click(stampTiles(n2, 1).getChildAt(0))
        assertEquals(1, started(n2, StoreActivity::class.java).getIntExtra("bundle_index", -1))
    }

    /** 没有可推荐的收信人时信进信池，B 之后捞到 A 的信；信池空了提示重试；寄满次数不能再寄 */
    @Test
    fun pickUpFindsAnotherUsersLetter() {
        val b = user()
        // A second user is created and becomes the acting sender.
        user()
        // Nobody lives in that province yet, so the letter has no recommended receiver.
        await<MellerixListWrapper?> { PostApi.writeStrangerLetter(null, "陌生人", content, 0, "拾信省", null, null, it) }
        repeat(4) { await<MellerixListWrapper?> { PostApi.writeStrangerLetter(null, "无人", content, 0, "火星", null, null, it) } }
        click(follow(discover(R.id.tvPickUp), PickUpActivity::class.java).get(), R.id.tvSendLetter)
        // After these five API sends, the pick-up send dialog reports that the day's sends are
        // used up.
        clickDialog("今天的寄信次数已用完，明天再来吧~")

        switchTo(b)
        // B moves into that province, making A's pooled letter available to B.
        await<Any?> { PostApi.updateUserInfo(null, province = "拾信省", city = "拾信市", response = it) }
        val pick = follow(discover(R.id.tvPickUp), PickUpActivity::class.java).get()
        click(pick, R.id.tvPickUpLetter)
        clickDialog("去捞信")
        clickDialog("查看")
        // The picked letter lands in B's inbox, and the reader is opened with that letter's id.
        assertEquals(inbox(b).single().id, started(pick, ReadPreviewActivity::class.java).getParcelableExtra<BundleWrite>("bundle_write")!!.id)
        click(pick, R.id.tvPickUpLetter)
        clickDialog("去捞信")
        // A second pick-up finds nothing more, and the retry prompt appears again after retrying.
        clickDialog("再试一次")
        clickDialog("再试一次")
        click(pick, R.id.tvPickUpRecord)
        val record = follow(pick, PickUpRecordActivity::class.java).get()
        waitUntil { count(record) == 1 }
    }

    /** 信箱滚到底加载下一页；长按删除那一封 */
    @Test
    fun letterBoxLoadsMoreAndDeletes() {
        val b = user()
        val a = user()
        // Buys 21 stamps (420 points) so one more letter is sent than fits on the first page of
        // 20.
        stamps(a, 21)
        repeat(21) { send(b, 101) }
        switchTo(b)
        val box = launch(LetterBoxActivity::class.java).visible().get()
        val root = box.window.decorView
        waitUntil { count(box) == 20 }
        // A short list and a large scroll reach the bottom, which loads the next page.
        list(root, 500).scrollBy(0, 100000)
        waitUntil { count(box) == 21 }
        list(root).scrollToPosition(0)
        val adapter = list(root).adapter as BaseRecyclerAdapter<*>
        val gone = adapter.items()[0] as Letter
        list(root).findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        clickDialog("确定")
        waitUntil { count(box) == 20 }
        assertTrue(adapter.items().none { (it as Letter).id == gone.id })
        // The deleted letter is gone from both the adapter and the server.
        assertTrue(inbox(b).none { it.id == gone.id })
    }

    /** 从笔友里选收信人；往来信件网络失败后重试 */
    @Test
    fun penfriendLetterAndCorrespondence() {
        val b = user()
        val a = user()
        stamps(a, 2)
        send(b, 101)
        // inbox(b) runs first and switches to B, so B sends this stamp-free reply to A's letter.
        send(a, 0, inbox(b).single().id)
        switchTo(a)
        val n2 = start(WriteNext2Activity::class.java) { putExtra("bundle_write_param", BundleWrite(salutation = "B", content = content)) }.get()
        click(stampTiles(n2, 2).getChildAt(0))
        click(n2, R.id.tvSend)
        // A stamp is chosen but no penfriend, so the penfriend check is the one that fails.
        assertEquals("请选择笔友", toast())
        click(n2, R.id.flSelMellerix)
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.wheelPicker) != null }
        // Confirming the picker's default selects B, A's only penfriend.
        click(dialog().findViewById(R.id.tvConfirm))
        assertEquals(b.penName, text(n2, R.id.tvSelMellerix))
        click(n2, R.id.tvSend)
        follow(n2, CompleteActivity::class.java)

        val corr = offline {
            start(CorrespondenceActivity::class.java) { putExtra("melleRixUid", b.uid) }.get()
                .also { corr -> waitUntil { corr.findViewById<View>(R.id.reloadView)?.isShown == true } }
        }
        click(corr, R.id.reloadView)
        // Three letters after the reload: A to B, B's reply, and A's latest letter to B.
        waitUntil { count(corr) == 3 }
    }

    /** 选信箱；儿童信箱选图去写信 */
    @Test
    fun childrenBoxPicksImagesToWrite() {
        user()
        val sel = follow(discover(R.id.tvLetterBox), SelectLetterBoxActivity::class.java).get()
        click(sel, R.id.flPerson)
        // The personal box hides the paper-picking card that the children box uses.
        assertEquals(View.GONE, follow(sel, LetterBoxActivity::class.java).get().findViewById<View>(R.id.cvPaper).visibility)
        click(sel, R.id.flChildren)
        val box = follow(sel, LetterBoxActivity::class.java).get()
        click(box, R.id.cvPaper)
        // The card starts an image pick for a result, which is answered below with a local PNG.
        val pickIntent = shadowOf(box).nextStartedActivityForResult.intent
        val png = File(app.cacheDir, "letter.png")
        png.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(box).receiveResult(pickIntent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        assertEquals(1, started(box, ChildrenWriteActivity::class.java).getParcelableArrayListExtra<Image>("bundle_imgs")!!.size)
    }

    /** 我的信纸、邮票；预览页选信纸（+ 打开商店信纸页） */
    @Test
    fun papersAndStampsAndPaperPicker() {
        val b = user()
        val a = user()
        server.addPoints(users[a.uid]!!.first, 100)
        // Spends 20 of the 100 granted points on paper 201, the id later asserted on the delivered
        // letter.
        await<TotalWrapper?> { PostApi.payByIntegral(null, a.uid, 2, 201, 1, it) }
        stamps(a, 1)
        for ((entry, screen) in listOf(R.id.tvMyPaper to MyPaperActivity::class.java, R.id.tvMyStamp to MyStampActivity::class.java)) {
            val mine = follow(discover(entry), screen).get()
            waitUntil { count(mine) == 1 }
        }

        val preview = start(WritePreviewActivity::class.java) {
            putExtra("bundle_write", BundleWrite.createWriteLetter(b.uid, b.penName).also { it.content = content })
        }.get()
        click(preview, R.id.cvPaper)
        // Waits for two data items in the paper dialog.
        waitUntil { count(dialog()) == 2 }
        // The holder at position 2 sits past the two data items and opens the store on the paper
        // tab.
        click(list(dialog()).findViewHolderForAdapterPosition(2)!!.itemView)
        assertEquals(2, started(preview, StoreActivity::class.java).getIntExtra("bundle_index", -1))
        click(preview, R.id.cvPaper)
        // The holder at position 1 chooses a paper, and the final assertion shows it was paper
        // 201.
        click(list(dialog()).findViewHolderForAdapterPosition(1)!!.itemView)
        click(preview, R.id.tvSend)
        val n2 = follow(preview, WriteNext2Activity::class.java).get()
        click(stampTiles(n2, 2).getChildAt(0))
        click(n2, R.id.tvSend)
        follow(n2, CompleteActivity::class.java)
        assertEquals(201L, inbox(b).single().paper!!.id)
    }
}
