/*
 * Robolectric tests that drive the store, pay, order and points screens against the test server,
 * then check both what the screens show and what the server recorded. A purchase follows one path:
 * a store row, then the goods dialog and its buy button, then the Intent the store started,
 * relaunched as PayActivity, then a pay method and submit, with the confirm dialog when paying by
 * points. Results are read back through PostApi with await, or through the screens that should
 * reflect them. The private helpers below carry that path, and nextStarted is always given the
 * activity that should have started the next screen.
 */
package com.calrovik.islangpost

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.account.DataController
import app.adapter.BaseRecyclerAdapter
import app.api.PostApi
import app.popup.PenfriendPickerDialog
import app.store.StoreFragment
import com.calrovik.islangpost.data.bean.BundleWrite
import com.calrovik.islangpost.data.bean.Goods
import com.calrovik.islangpost.data.bean.GoodsPackage
import com.calrovik.islangpost.data.bean.Order
import com.calrovik.islangpost.data.bean.wrapper.OrderListWrapper
import com.calrovik.islangpost.data.bean.wrapper.PaperListWrapper
import com.calrovik.islangpost.data.bean.wrapper.PayWrapper
import com.calrovik.islangpost.data.bean.wrapper.StampListWrapper
import com.calrovik.islangpost.data.bean.wrapper.UserWrapper
import com.calrovik.islangpost.ui.integral.IntegralActivity
import com.calrovik.islangpost.ui.letter.write_next.WriteNext2Activity
import com.calrovik.islangpost.ui.letter.write_preview.WritePreviewActivity
import com.calrovik.islangpost.ui.main.MainTabActivity
import com.calrovik.islangpost.ui.store.StoreActivity
import com.calrovik.islangpost.ui.store.goodspack.GoodsPackFragment
import com.calrovik.islangpost.ui.store.order.OrderActivity
import com.calrovik.islangpost.ui.store.order.detail.OrderDetailActivity
import com.calrovik.islangpost.ui.store.paper.PaperGoodsFragment
import com.calrovik.islangpost.ui.store.pay.PayActivity
import com.calrovik.islangpost.ui.store.stamp.StampListFragment
import com.calrovik.islangpost.util.ClickThrottle
import com.calrovik.islangpost.util.pay.PayHelper
import com.calrovik.islangpost.wxapi.WXPayEntryActivity
import com.aigestudio.wheelpicker.WheelPicker
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * 商城、支付、订单与积分：积分购买扣积分、关闭商城、写信页刷新邮票 / 信纸并出现在订单里；
 * 微信 / 支付宝支付在替身下保持未支付。
 */
class StoreTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /** 点击（不受全局防抖影响） */
    private fun click(view: View) {
        ClickThrottle.setLastClickTime(0)
        view.performClick()
        waitUntil { true }
    }

    private fun click(root: View, id: Int) = click(root.findViewById<View>(id))

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /**
     * Counts the adapter's data items, not its rows: the paper picker in
     * paperBoughtFromPreviewShowsInPicker has a row at index 1 while this still gives 1.
     */
    private fun count(list: RecyclerView) = (list.adapter as BaseRecyclerAdapter<*>).dataCount

    private fun layout(list: RecyclerView, height: Int) {
        // Both specs are EXACTLY, so the list is exactly 1080 by height whatever its layout params
        // say; layout then places it so its rows get laid out.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, height)
    }

    /** 排版列表后返回第 index 行 */
    private fun row(list: RecyclerView, index: Int): View {
        // RecyclerView binds only rows that fit its height, and findViewHolderForAdapterPosition
        // gives null for the rest; 8000 px lets rows up to index 20 in integralListPages be found,
        // and the !! fails the test when a row still isn't laid out.
        layout(list, 8000)
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    private fun boldTab(store: StoreActivity) = boldTab(store.window.decorView)

    private fun boldTab(root: View): Int {
        // The tab layout's first child holds one TextView per tab in tab order; the tests use
        // index 0 for goods packs, 1 for stamps and 2 for paper.
        val strip = root.findViewById<ViewGroup>(R.id.smartTabLayout).getChildAt(0) as ViewGroup
        // single fails unless exactly one tab is bold, so this also checks that no other tab stays
        // bold; a tab with a null typeface counts as not bold.
        return (0 until strip.childCount).single { (strip.getChildAt(it) as TextView).typeface?.style == Typeface.BOLD }
    }

    private inline fun <reified F : Fragment> grid(store: StoreActivity): RecyclerView =
        store.supportFragmentManager.fragments.filterIsInstance<F>().single().requireView().findViewById(R.id.recyclerView)

    /**
     * first throws when no stamp on the returned list has this id, and list!! throws when the
     * server sends no list.
     */
    private fun stamp(id: Long) = await<StampListWrapper> { PostApi.getStoreStamps(null, 0, 20, it) }.list!!.first { it.id == id }

    /**
     * Opens PayActivity directly with the goods under the same "goods" key that storeTabsOpenPay
     * reads from the store's Intent, skipping the store and its dialog.
     */
    private fun pay(goods: Goods) = launch(PayActivity::class.java, Intent(app, PayActivity::class.java).putExtra("goods", goods)).get()

    /** 提交；积分支付时在确认框点确定 */
    private fun submit(pay: PayActivity, confirm: Boolean = false) {
        click(pay.window.decorView, R.id.submitPay)
        // Only points payment asks for confirmation, so callers pass confirm = true only once
        // points is chosen or preselected.
        if (confirm) click(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm))
    }

    /** 在商城当前 tab 点第一件商品、立即购买，在支付页选积分支付 */
    private fun payForFirst(store: StoreActivity, list: RecyclerView): PayActivity {
        // The list fills asynchronously, so row 0 may not exist until this wait ends.
        waitUntil { count(list) > 0 }
        click(row(list, 0))
        // A stamp or paper row opens a detail dialog whose buy button starts PayActivity, while a
        // goods-pack row starts it at once, as pointsPurchaseOfAPackageGivesItsItems shows.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvNowBuy))
        return launch(PayActivity::class.java, nextStarted(store)!!).get().also { click(it.window.decorView, R.id.tvIntegralPay) }
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Read from the server, unlike DataController.getUser, which the tests compare with it to
     * check the local copy was updated too.
     */
    private fun serverPoints() = await<UserWrapper> { PostApi.getUserInfo(null, it) }.user.integralTotal

    @Test
    fun storeTabsOpenPay() {
        signIn()
        val store = launch(StoreActivity::class.java).get()
        val packs = grid<GoodsPackFragment>(store)
        // The store opens on the goods-pack tab, index 0, which lists two packs.
        waitUntil { count(packs) == 2 }
        assertEquals(0, boldTab(store))
        click(row(packs, 0))
        // A pack row skips the dialog and passes a GoodsPackage, not a Goods, to the next screen.
        assertEquals(301L, nextStarted(store)!!.getParcelableExtra<GoodsPackage>("GoodsPackage")!!.id)

        for ((tab, title, id) in listOf(Triple("邮票", "春日邮票 X1", 101L), Triple("信纸", "素雅信纸 X1", 201L))) {
            clickText(store.window.decorView, tab)
            // In this data, ids under 200 are stamps: 101 picks the stamp list and expects tab 1,
            // while 201 picks the paper list and expects tab 2.
            val list = if (id < 200) grid<StampListFragment>(store) else grid<PaperGoodsFragment>(store)
            waitUntil { count(list) > 0 }
            assertEquals(if (id < 200) 1 else 2, boldTab(store))
            click(row(list, 0))
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals(title, text(dialog.window!!.decorView, R.id.tvTitle))
            click(dialog.findViewById(R.id.tvNowBuy))
            assertFalse(dialog.isShowing)
            val goods = nextStarted(store)!!.getParcelableExtra<Goods>("goods")!!
            assertEquals(id, goods.id)
            // Only the paper is marked as paper: 201 > 200 gives true, 101 gives false.
            assertEquals(id > 200, goods.isPaper)
        }
    }

    @Test
    fun homeStoreTabBoldsShownTab() {
        signIn()
        val main = launch(MainTabActivity::class.java).get()
        clickText(main.window.decorView, "商城")
        // Inside the main screen the store is a fragment, so its tabs sit in its child fragment
        // manager and boldTab takes its view instead of an activity.
        val store = main.supportFragmentManager.fragments.filterIsInstance<StoreFragment>().single()
        val packs = store.childFragmentManager.fragments.filterIsInstance<GoodsPackFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { count(packs) == 2 }
        assertEquals(0, boldTab(store.requireView()))
        clickText(store.requireView(), "信纸")
        assertEquals(2, boldTab(store.requireView()))
    }

    @Test
    fun storeAndPointsListsFailOfflineThenReload() {
        signIn()
        // Both screens open while offline so their first loads fail; only the reload clicks below
        // happen back online.
        val (store, points) = offline {
            val store = launch(StoreActivity::class.java).get()
            val points = launch(IntegralActivity::class.java).get().findViewById<RecyclerView>(R.id.recyclerView)
            // The store shows its reload view in place of its content, but the points list shows
            // it inside its first row, hence the two lookups.
            waitUntil { store.findViewById<View>(R.id.reloadView) != null && row(points, 0).findViewById<View>(R.id.reloadView) != null }
            store to points
        }
        click(store.findViewById(R.id.reloadView))
        val packs = grid<GoodsPackFragment>(store)
        waitUntil { count(packs) == 2 }
        click(row(points, 0).findViewById(R.id.reloadView))
        // A freshly signed-in user has one points entry, which integralListPages shows is the
        // 100-point sign-up award.
        waitUntil { count(points) == 1 }
    }

    @Test
    fun pointsPurchaseLowersBalanceAndShowsInOrders() {
        signIn()
        val writer = launch(WriteNext2Activity::class.java, Intent(app, WriteNext2Activity::class.java)
            .putExtra("bundle_write_param", BundleWrite(salutation = "你好", content = "一封信"))).get()
        val stamps = writer.findViewById<ViewGroup>(R.id.autoLayout)
        // The writing screen fills its stamp area asynchronously; it starts with one child, and
        // clicking that child starts the store on the stamp tab.
        waitUntil { stamps.childCount == 1 }
        click(stamps.getChildAt(0))
        val store = launch(StoreActivity::class.java, nextStarted(writer)!!).get()
        assertEquals(1, boldTab(store))
        val pay = payForFirst(store, grid<StampListFragment>(store))
        val root = pay.window.decorView
        assertEquals("当前积分：100", text(root, R.id.tvIntegral))
        click(root, R.id.tvAdd)
        // After tvAdd the total reads 40 points, so the balance should fall from 100 to 100 - 40 =
        // 60, checked on the server and in DataController.
        assertEquals("40积分", text(root, R.id.tvPayMoney))
        submit(pay, confirm = true)
        waitUntil { pay.isFinishing }
        assertEquals("兑换成功", toast())
        // A successful points purchase also finishes the store that led to it.
        assertTrue(store.isFinishing)
        waitUntil { stamps.childCount == 2 }
        assertEquals(60, serverPoints())
        assertEquals(60, DataController.getUser()!!.integralTotal)

        val orders = launch(OrderActivity::class.java).get()
        val rows = orders.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { count(rows) == 1 }
        val first = row(rows, 0)
        assertEquals("春日邮票", text(first, R.id.tvTitle))
        assertEquals("40积分", text(first, R.id.tvPrice))
        click(first)
        val opened = nextStarted(orders)!!
        val detail = launch(OrderDetailActivity::class.java, opened).get().window.decorView
        // An order paid by points shows the points label, and an order bought without choosing a
        // receiver shows the buyer.
        assertEquals("支付方式：积分兑换", text(detail, R.id.tvPayWay))
        assertEquals("为谁购买：本人", text(detail, R.id.tvReceiver))
        val order = opened.getParcelableExtra<Order>("order")!!
        // The same order is reopened with payWay 0 and 1 to check the other labels: 0 is Alipay
        // and 1 is WeChat.
        for ((way, name) in listOf(0 to "支付宝", 1 to "微信")) {
            OrderDetailActivity.start(orders, order.copy(payWay = way))
            val other = launch(OrderDetailActivity::class.java, nextStarted(orders)!!).get().window.decorView
            assertEquals("支付方式：$name", text(other, R.id.tvPayWay))
        }
    }

    @Test
    fun pointsPurchaseOfAPackageGivesItsItems() {
        val phone = newPhone()
        signIn(phone)
        // A new account gets the 100-point sign-up award, so adding 200 gives 300; the balance of
        // 0 afterwards means the pack cost all 300.
        server.addPoints(phone, 200)
        val store = launch(StoreActivity::class.java).get()
        val packs = grid<GoodsPackFragment>(store)
        waitUntil { count(packs) == 2 }
        click(row(packs, 1))
        val pay = launch(PayActivity::class.java, nextStarted(store)!!).get()
        val root = pay.window.decorView
        assertEquals("信纸组合包", text(root, R.id.tvGoodsPackageTitle))
        assertEquals(3, root.findViewById<ViewGroup>(R.id.llGoodsPackageGroup).childCount)
        // Opened straight from a pack row, the pay screen needs points payment picked by hand.
        click(root, R.id.tvIntegralPay)
        submit(pay, confirm = true)
        waitUntil { pay.isFinishing }
        assertEquals(0, serverPoints())
        // The pack's three rows line up with what the account then owns: stamp 103 with a count of
        // 3, plus papers 201 and 202.
        assertEquals(listOf(103L to 3), await<StampListWrapper> { PostApi.getMyStamps(null, 0, 20, it) }.list!!.map { it.id to it.goodsCount })
        assertEquals(listOf(201L, 202L), await<PaperListWrapper> { PostApi.getMyPapers(null, 0, 20, it) }.list.map { it.id })

        // The new account has exactly one order, so single takes the pack order and throws if the
        // purchase recorded none or more.
        OrderDetailActivity.start(pay, await<OrderListWrapper> { PostApi.getStoreOrders(null, 0, 20, it) }.list.single())
        val detail = launch(OrderDetailActivity::class.java, nextStarted(pay)!!).get().window.decorView
        assertEquals("信纸组合包", text(detail, R.id.tvTitle))
        assertEquals(3, detail.findViewById<ViewGroup>(R.id.llGoods).childCount)
    }

    @Test
    fun paperBoughtFromPreviewShowsInPicker() {
        signIn()
        val preview = launch(WritePreviewActivity::class.java, Intent(app, WritePreviewActivity::class.java)
            .putExtra("bundle_write", BundleWrite(salutation = "你好", content = "一封信"))).get()
        click(preview.window.decorView, R.id.cvPaper)
        val picker = ShadowDialog.getLatestDialog()
        val papers = picker.findViewById<RecyclerView>(R.id.recyclerView)
        // The picker holds one paper yet has a row at index 1 beyond its data; clicking that row
        // starts the store on the paper tab.
        waitUntil { count(papers) == 1 }
        click(row(papers, 1))
        val store = launch(StoreActivity::class.java, nextStarted(preview)!!).get()
        assertEquals(2, boldTab(store))
        val pay = payForFirst(store, grid<PaperGoodsFragment>(store))
        submit(pay, confirm = true)
        waitUntil { pay.isFinishing }
        assertTrue(store.isFinishing)
        // The same picker dialog refreshes after the purchase and lists the bought paper at index
        // 1.
        waitUntil { count(papers) == 2 }
        assertEquals(201L, (papers.adapter as BaseRecyclerAdapter<*>).getItem(1).let { (it as Goods).id })
    }

    @Test
    fun pointsPurchaseForAPenfriendIsOrderedForThem() {
        val friend = signIn()
        // The first sign-in creates the friend and the second switches the app to the buyer, who
        // then sends the friend a letter timed 60 seconds ahead.
        signIn()
        await<PayWrapper?> { PostApi.writeFutureEmail(null, "你好", "一封信", friend.uid, System.currentTimeMillis() + 60000, it) }
        val pay = pay(stamp(102))
        val root = pay.window.decorView
        assertEquals("本人", text(root, R.id.tvReceiver))
        click(root, R.id.tvIntegralPay)
        click(root, R.id.tvReceiver)
        waitUntil { ShadowDialog.getLatestDialog() is PenfriendPickerDialog }
        val picker = ShadowDialog.getLatestDialog()
        // Position 1 is the friend, as the receiver text after confirm shows; with animated false
        // the stub WheelPicker sets its selection at once without scrolling or calling its
        // listener.
        picker.findViewById<WheelPicker>(R.id.wheelPicker).setSelectedItemPosition(1, false)
        click(picker.findViewById(R.id.tvConfirm))
        assertEquals(friend.penName, text(root, R.id.tvReceiver))
        submit(pay, confirm = true)
        waitUntil { pay.isFinishing }

        val order = await<OrderListWrapper> { PostApi.getStoreOrders(null, 0, 20, it) }.list.single()
        assertEquals(friend.uid, order.receiver!!.uid)
        OrderDetailActivity.start(pay, order)
        val detail = launch(OrderDetailActivity::class.java, nextStarted(pay)!!).get().window.decorView
        assertEquals("为谁购买：${friend.penName}", text(detail, R.id.tvReceiver))
    }

    @Test
    fun pointsPurchaseRefusedWhenBalanceTooLow() {
        signIn()
        // Stamp 106 offers no WeChat payment and preselects points, so the confirm dialog appears
        // without choosing a method.
        val pay = pay(stamp(106))
        val root = pay.window.decorView
        assertEquals(View.GONE, root.findViewById<View>(R.id.tvWechatPay).visibility)
        assertTrue(root.findViewById<View>(R.id.tvIntegralPay).isSelected)
        submit(pay, confirm = true)
        // A 100-point shortfall on a 100-point balance means this stamp costs 200; a refused
        // purchase keeps the pay screen open and takes no points.
        waitUntil { toast() == "积分不足，还差100积分" }
        assertFalse(pay.isFinishing)
        assertEquals(100, serverPoints())
    }

    @Test
    fun wechatAndAlipayPurchasesStayUnpaid() {
        signIn()
        val pay = pay(stamp(101))
        val root = pay.window.decorView
        assertTrue(root.findViewById<View>(R.id.tvZfbPay).isSelected)
        click(root, R.id.tvWechatPay)
        assertEquals("¥1.0", text(root, R.id.tvPayMoney))
        submit(pay)
        // The WeChat attempt ends as cancelled and the Alipay one as failed, so neither leaves an
        // order or spends points.
        waitUntil { toast() == "取消支付" }

        click(root, R.id.tvZfbPay)
        submit(pay)
        waitUntil { toast() == "支付失败" }
        assertFalse(pay.isFinishing)
        assertTrue(await<OrderListWrapper> { PostApi.getStoreOrders(null, 0, 20, it) }.list.isEmpty())
        assertEquals(100, serverPoints())
    }

    @Test
    fun paidResultsFinishThePayScreen() {
        signIn()
        val pay = pay(stamp(101))
        // Failure comes first because after the success case the pay screen is finishing, so the
        // failure check could no longer see it stay open.
        for ((code, shown) in listOf(-1 to "支付失败", 0 to "支付成功")) {
            val entry = launch(WXPayEntryActivity::class.java).get()
            // errCode 0 means success and -1 means failure; either way the WeChat result screen
            // closes itself.
            entry.onResp(PayResp().apply { errCode = code })
            assertTrue(entry.isFinishing)
            assertEquals(shown, toast())
            assertEquals(code == 0, pay.isFinishing)
        }
        val alipay = pay(stamp(101))
        // answerPaid lives on PayHelper and is shared by every test, so finally resets it even
        // when the wait fails.
        PayHelper.answerPaid = true
        try {
            // No method is chosen, so this pays with the default Alipay.
            submit(alipay)
            waitUntil { alipay.isFinishing }
        } finally {
            PayHelper.answerPaid = false
        }
        assertEquals("完成支付", toast())
    }

    @Test
    fun integralListPages() {
        val phone = newPhone()
        signIn(phone)
        // Twenty 5-point awards plus the sign-up award make 21 entries, and the first page shows
        // 20 of them, newest first.
        repeat(20) { server.addPoints(phone, 5) }
        val list = launch(IntegralActivity::class.java).get().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { count(list) == 20 }
        assertEquals("系统赠送", text(row(list, 0), R.id.tvTitle))
        assertEquals("5", text(row(list, 0), R.id.tvNum))
        // At 300 px the 20 rows no longer fit, so the large scroll reaches the end and loads the
        // next page; at 8000 px every row fits and scrollBy would not move.
        layout(list, 300)
        list.scrollBy(0, 100000)
        waitUntil { count(list) == 21 }
        assertEquals("新用户注册奖励", text(row(list, 20), R.id.tvTitle))
        assertEquals("100", text(row(list, 20), R.id.tvNum))
    }
}
