/*
 * Checkout screen for either one Goods or one GoodsPackage passed in the launching intent. It
 * shows the item, lets the user pick a quantity, a payment channel and a recipient, and then hands
 * the order to the presenter. onCreate sets the recipient to the current user, reads the extras,
 * wires listeners in initView, and then has bindGoods fill the views and run the refresh methods.
 * payType, provider and the quantity text are shared state read by refreshPrice and onSubmitClick.
 * Payment outcomes arrive through PayView callbacks or EventBus events, and every path that closes
 * the screen goes through finishWithSuccess.
 */
package com.calrovik.islangpost.ui.store.pay

import app.account.DataController
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Goods
import com.calrovik.islangpost.data.bean.GoodsPackage
import com.calrovik.islangpost.data.bean.Provider
import com.calrovik.islangpost.data.bean.wrapper.AliPay
import com.calrovik.islangpost.data.bean.wrapper.WXPay
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.photo.PhotoActivity
import com.calrovik.islangpost.util.pay.PayHelper
import com.calrovik.islangpost.widget.dialog.base.BaseDialog2
import payment.PayView
import event.AliPayResultEvent
import event.LetterSentEvent
import event.PayResultEvent
import app.startup.ImageOptions
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import picker.PenfriendPickerDialog
import subscriber.EventListener
import subscriber.EventSubscriber
import app.util2.GlideCacheUtil
import app.util2.ToastUtils

/**
 * Implements PayView so the presenter from BaseActivity can report loading, provider lists,
 * payment payloads and failures back to this screen.
 */
class PayActivity : BaseActivity<PayView, PayPresenter>(), PayView {

    /**
     * Builds and parses the launch intent. The two keys differ, so a screen started with goods has
     * a null goodsPackage and the reverse, which getGoodsId and getGoodsType rely on.
     */
    companion object Launcher {
        private const val GOODS_KEY = "goods"
        private const val GOODS_PACKAGE_KEY = "GoodsPackage"

        /**
         * 从 intent 解析出商品信息
         */
        fun getGoodsFromIntent(activity: Activity): Goods? {
            // The safe calls yield null when the intent, its extras or the key is absent instead
            // of throwing.
            return activity.intent?.extras?.getParcelable(GOODS_KEY)
        }

        /**
         * 从 intent 解析出商品信息
         */
        fun getGoodsPackageFromIntent(activity: Activity): GoodsPackage? {
            return activity.intent?.extras?.getParcelable(GOODS_PACKAGE_KEY)
        }

        /**
         * 启动此activity
         */
        fun startWithGoods(context: Context, goods: Goods) {
            val bundle = Bundle().also {
                it.putParcelable(GOODS_KEY, goods)
            }
            context.startActivity(Intent(context, PayActivity::class.java).also {
                it.putExtras(bundle)
            })
        }

        /**
         * Same as startWithGoods but stores the package under its own key, so only the package
         * branch of bindGoods and refreshPrice runs.
         */
        fun startWithGoodsPackage(context: Context, gp: GoodsPackage) {
            val bundle = Bundle().also {
                it.putParcelable(GOODS_PACKAGE_KEY, gp)
            }
            context.startActivity(Intent(context, PayActivity::class.java).also {
                it.putExtras(bundle)
            })
        }
    }

    /**
     * At most one of goods and goodsPackage is expected to be set. Every price and id helper
     * checks goods first.
     */
    private var goods: Goods? = null
    private var goodsPackage: GoodsPackage? = null
    /**
     * Recipient of the order. It starts as the user from DataController.getUser() in onCreate and
     * is replaced when a pen friend is chosen in the picker.
     */
    private var provider: Provider? = null
    /**
     * Quantity field. Every reader treats empty text as a quantity of 1.
     */
    var amountEdit: EditText? = null

    /** 支付类型，0 微信 1 支付宝 2 积分 */
    private var payType = 1

    /**
     * Receives the WeChat and Alipay payloads delivered to onWxPay and onAliPayResult.
     */
    private var payHelper = PayHelper(this, null)
    /**
     * Created on the first showProviderPicker call and reused afterwards.
     */
    private var providerDialog: PenfriendPickerDialog? = null

    /**
     * Adds one to the typed quantity, or starts at 1 when empty, and caps it at 99999. For example
     * "5" becomes "6", while "99999" stays "99999". The text watcher then recalculates the price.
     */
    private fun increaseAmount(v: View) {
        val text = amountEdit?.text.toString()
        val amount = if (text.isNotEmpty()) {
            text.toInt() + 1
        } else 1


        val finalAmount = if (amount > 99999) 99999 else amount
        amountEdit?.setText(finalAmount.toString())
        // setText puts the cursor back at the start, so it is moved to the end of the new number.
        amountEdit?.setSelection(amountEdit?.length()!!)
    }

    /**
     * Subtracts one and clamps the result at 1. For example "1" gives 0 and shows "1", and empty
     * text also shows "1".
     */
    private fun decreaseAmount(v: View) {
        val text = amountEdit?.text.toString()

        val amount = if (text.isNotEmpty())
            text.toInt() - 1
        else 1

        val finalAmount = if (amount < 1) 1 else amount
        amountEdit?.setText(finalAmount.toString())
        amountEdit?.setSelection(amountEdit?.length()!!)
    }

    /**
     * Each selector does nothing when its channel is already chosen. Otherwise it updates the
     * highlight and the price, because choosing integral shows points instead of money.
     */
    private fun selectWechatPay(v: View) {
        if (payType != 0) {
            payType = 0
            refreshPayTypeViews()
            refreshPrice()
        }
    }

    private fun selectAlipayPay(v: View) {
        if (payType != 1) {
            payType = 1
            refreshPayTypeViews()
            refreshPrice()
        }
    }

    private fun selectIntegralPay(v: View) {
        if (payType != 2) {
            payType = 2
            refreshPayTypeViews()
            refreshPrice()
        }
    }

    /**
     * The first tap only asks the presenter to load providers. onProvidersLoaded then opens the
     * picker, and later taps open it directly once isLoaded is true.
     */
    private fun onReceiverClick(v: View) {
        if (presenter?.isLoaded == true) {
            showProviderPicker()
        } else {
            presenter?.loadProviders()
        }
    }

    /**
     * Gathers type, id, quantity and recipient and sends them to the payment method for the
     * current payType.
     */
    private fun onSubmitClick(v: View) {
        val goodsType = getGoodsType()
        val goodsId = getGoodsId()
        // An id of 0 means neither extra was present, so nothing is sent to the presenter.
        if (goodsId == 0L) {
            ToastUtils.show(this, "商品信息错误，请退出重试")
            return
        }

        val text = amountEdit?.text.toString()

        val goodsCount = if (text.isNotEmpty()) {
            text.toInt()
        } else 1

        // A missing recipient is sent as uid 0.
        val providerUid = provider?.uid ?: 0L

        when (payType) {
            0 -> presenter?.payByWechat(providerUid, goodsType, goodsId, goodsCount)
            1 -> presenter?.payByAlipay(providerUid, goodsType, goodsId, goodsCount)
            // Integral payment needs a confirmation dialog first; payByIntegral runs only from the
            // positive button.
            2 -> {
                val builder = BaseDialog2.BaseDialogBuilder(this).also {
                    it.setTitle("温馨提示")
                    it.setMessage("确认使用积分支付？")
                    it.setNegativeButton { dialog, _ ->
                        dialog.dismiss()
                    }
                    it.setPositiveButton { dialog, _ ->
                        dialog.dismiss()
                        presenter?.payByIntegral(providerUid, goodsType, goodsId, goodsCount)
                    }
                }
                builder.create().show()
            }

        }
    }

    /**
     * 是否拥有积分价格
     */
    private fun hasIntegralPrice(): Boolean {
        // When goods is set its answer decides, even if false. The package is consulted only when
        // goods is null, and false is returned when both are absent.
        return goods?.let {
            it.exchangeIntegral > 0
        } ?: goodsPackage?.let {
            it.exchangeIntegral > 0
        } ?: false
    }

    /**
     * 是否拥有Money购买价格
     */
    private fun hasMoneyPrice(): Boolean {
        return goods?.let {
            it.exchangeMoney > 0
        } ?: goodsPackage?.let {
            it.exchangeMoney > 0
        } ?: false
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(::onBackClick)

        // Strips one leading zero on every edit, so "05" becomes "5". A lone "0" becomes empty,
        // which then counts as 1. setText re-enters the watcher, and afterTextChanged recalculates
        // the price each time.
        amountEdit = findViewById<EditText>(R.id.etNum)?.also {
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val text = s.toString()
                    if (text.startsWith("0")) {
                        amountEdit?.setText(s?.subSequence(1, s.length)?.toString())
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                    refreshPrice()
                }

            })
        }
        findViewById<TextView>(R.id.tvSub)
                .setOnClickListener(::decreaseAmount)
        findViewById<TextView>(R.id.tvAdd)
                .setOnClickListener(::increaseAmount)

        val hasMoneyPrice = hasMoneyPrice()
        val hasIntegralPrice = hasIntegralPrice()

        // Defaults to Alipay when a money price exists and to integral otherwise, so WeChat is
        // never preselected. The visibility below keeps the default channel's button shown.
        payType = if (hasMoneyPrice) 1 else 2
        // 微信支付
        findViewById<TextView>(R.id.tvWechatPay).also {
            it.visibility = if (hasMoneyPrice) View.VISIBLE else View.GONE
            it.setOnClickListener(::selectWechatPay)
        }
        // 支付宝支付
        findViewById<TextView>(R.id.tvZfbPay).also {
            it.visibility = if (hasMoneyPrice) View.VISIBLE else View.GONE
            it.setOnClickListener(::selectAlipayPay)
        }
        // 积分支付
        findViewById<TextView>(R.id.tvIntegralPay).also {
            it.visibility = if (hasIntegralPrice) View.VISIBLE else View.GONE
            it.setOnClickListener(::selectIntegralPay)
        }

        // Shows the user's current points, or 0 without a user, only when the item can be paid
        // with points.
        findViewById<TextView>(R.id.tvIntegral).also {
            val user = DataController.getUser()
            it.text = "当前积分：${user?.integralTotal ?: 0}"
            it.visibility = if (hasIntegralPrice) View.VISIBLE else View.GONE
        }

        val tvReceiver = findViewById<TextView>(R.id.tvReceiver)
        tvReceiver.setOnClickListener(::onReceiverClick)

        findViewById<TextView>(R.id.submitPay).also {
            it.setOnClickListener(::onSubmitClick)
        }

    }

    override fun getLayoutId(): Int = R.layout.activity_pay

    /**
     * EventBus handlers run on the main thread. For PayResultEvent, -2 means cancelled and 0 means
     * success, with the screen closed; any other code only shows a failure toast.
     */
    override fun getViewHelper(): EventSubscriber = object : EventListener() {

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onMessageEvent(event: PayResultEvent) {
            when (event.code) {
                -2 -> ToastUtils.show(this@PayActivity, "取消支付")
                0 -> {
                    ToastUtils.show(this@PayActivity, "支付成功")
                    finishWithSuccess()
                }
                else -> ToastUtils.show(this@PayActivity, "支付失败")

            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onMessageEvent(event: AliPayResultEvent) {
            // For Alipay only resultStatus "9000" counts as paid and closes the screen. Every
            // other status is reported as a failure.
            if (TextUtils.equals(event.resultStatus, "9000")) {
                ToastUtils.show(this@PayActivity, "完成支付")
                finishWithSuccess()
            } else {
                ToastUtils.show(this@PayActivity, "支付失败")
            }
        }

    }

    /**
     * provider and the goods extras must be set before initView, which reads hasMoneyPrice and
     * hasIntegralPrice to choose payType and button visibility.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        provider = DataController.getUser()

        goods = getGoodsFromIntent(this)
        goodsPackage = getGoodsPackageFromIntent(this)

        initView()
        bindGoods()
    }

    /**
     * 商品信息设置到 View 上
     */
    private fun bindGoods() {
        // The price set in the goods branch is only provisional: refreshPrice at the end
        // overwrites it with the quantity-based total.
        val tvPayMoney = findViewById<TextView>(R.id.tvPayMoney)

        goods?.also { g ->
            tvPayMoney.text = "¥${g.exchangeMoney}"

            findViewById<View>(R.id.clGoods).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivImgGoods).also {
                val imageOption = if (g.isStamp) ImageOptions.getStampRoundedOptions() else ImageOptions.getPaperRoundedOptions()
                GlideCacheUtil.loadImage(this, g.url, it, imageOption)
                it.setOnClickListener { view ->
                    openGoodsImage(g, this, view)
                }
            }

            findViewById<TextView>(R.id.tvTitle).also {
                it.text = g.title
            }

            findViewById<TextView>(R.id.tvContent).also {
                it.text = g.content
            }

            findViewById<TextView>(R.id.tvExchangeMoney).also {
                it.text = "¥${g.exchangeMoney}"
            }

            // The original price is hidden when it equals the selling price. Otherwise it is shown
            // with a strike-through.
            findViewById<TextView>(R.id.tvOriginalMoney).also { tv ->
                if (g.exchangeMoney == g.originalMoney) {
                    tv.visibility = View.GONE
                } else {
                    tv.text = "¥${g.originalMoney}"
                    tv.paintFlags = tv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    tv.visibility = View.VISIBLE
                }
            }

            findViewById<TextView>(R.id.tvExchangeIntegral).also { tv ->
                if (g.exchangeIntegral > 0) {
                    tv.text = " / ${g.exchangeIntegral}积分"
                    tv.visibility = View.VISIBLE
                } else {
                    tv.visibility = View.GONE
                }
            }

        }

        goodsPackage?.also { g ->
            findViewById<View>(R.id.llGoodsPackage).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvGoodsPackageTitle).also {
                it.text = g.title
            }

            findViewById<TextView>(R.id.tvGoodsPackageContent).also {
                it.text = g.content
            }

            // Joins whichever prices are positive. For example money 10 and integral 200 give "¥10
            // / 200积分", and integral only gives "200积分".
            findViewById<TextView>(R.id.tvGoodsPackageMoney).also {
                // 金额
                val moneyBuilder = StringBuilder()
                if (g.exchangeMoney > 0) {
                    moneyBuilder.append("¥${g.exchangeMoney}")
                }
                if (g.exchangeIntegral > 0) {
                    if (g.exchangeMoney > 0) {
                        moneyBuilder.append(" / ")
                    }
                    moneyBuilder.append("${g.exchangeIntegral}积分")
                }
                it.text = moneyBuilder.toString()
            }

            // 添加订单子项
            findViewById<LinearLayout>(R.id.llGoodsPackageGroup).also { ll ->
                ll.removeAllViews()
                // Clears the container first so rebinding does not duplicate rows, then adds one
                // row per sub-item, or none when goodsSubs is null.
                for ((index, item) in (g.goodsSubs ?: emptyList()).withIndex()) {
                    @Suppress("NAME_SHADOWING")
                    val v = LayoutInflater.from(ll.context)
                            .inflate(R.layout.view_item_store_goods_num, null).also { view ->
                                val imageOption = if (item.isStamp) ImageOptions.getStampRoundedOptions() else ImageOptions.getPaperRoundedOptions()

                                view.findViewById<ImageView>(R.id.ivImgChild).also {
                                    GlideCacheUtil.loadImage(view.context, item.img?.url, it, imageOption)
                                    it.setOnClickListener { view ->
                                        openChildGoodsImage(item, this, view)
                                    }
                                }
                                view.findViewById<TextView>(R.id.tvChildTitle).also {
                                    it.text = item.title
                                }
                                view.findViewById<TextView>(R.id.tvOriginalMoneyChild).also {
                                    it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                    it.text = "¥${item.originalMoney}"
                                }
                                view.findViewById<TextView>(R.id.tvNumChild).also {
                                    it.text = "x${item.goodsCount}"
                                }
                            }

                    val params = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                    // Only rows after the first get a top margin of 30 pixels, which separates the
                    // rows without padding the top.
                    if (index != 0) {
                        params.topMargin = 30
                    }
                    ll.addView(v, params)
                }
            }

        }
        // Runs after payType, goods and provider are all set, so the highlight, total and
        // recipient label reflect the initial state.
        refreshPayTypeViews()
        refreshPrice()
        refreshReceiver()
    }

    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * 刷新金额
     */
    private fun refreshPrice() {
        // Multiplies the per-unit price by the quantity. For example a quantity of 3 at
        // exchangeMoney 5 shows "¥15", and with payType 2 at exchangeIntegral 100 it shows
        // "300积分". If both extras were set, the package branch runs last and its text remains.
        val text = amountEdit?.text.toString()
        val amount = if (text.isNotEmpty()) {
            text.toInt()
        } else 1
        // 金额
        val tvPayMoney = findViewById<TextView>(R.id.tvPayMoney)
        goods?.also {
            if (payType == 2) {
                tvPayMoney.text = "${it.exchangeIntegral * amount}积分"
            } else {
                tvPayMoney.text = "¥${it.exchangeMoney * amount}"
            }
        }
        goodsPackage?.also {
            if (payType == 2) {
                tvPayMoney.text = "${it.exchangeIntegral * amount}积分"
            } else {
                tvPayMoney.text = "¥${it.exchangeMoney * amount}"
            }
        }
    }

    private fun refreshPayTypeViews() {
        // Exactly one of the three buttons ends up selected, matching payType.
        findViewById<TextView>(R.id.tvWechatPay).isSelected = payType == 0
        findViewById<TextView>(R.id.tvZfbPay).isSelected = payType == 1
        findViewById<TextView>(R.id.tvIntegralPay).isSelected = payType == 2
    }

    /**
     * 开启图片预览 activity
     */
    private fun openGoodsImage(goods: Goods, activity: PayActivity, view: View) {
        PhotoActivity.start(activity, view, goods.url)
    }

    /**
     * 开启图片预览 activity
     */
    private fun openChildGoodsImage(goods: Goods, activity: PayActivity, view: View) {
        // Does nothing when the sub-item has no image URL.
        goods.img?.url?.also {
            PhotoActivity.start(activity, view, it)
        }
    }

    /**
     * 刷新收信人
     */
    private fun refreshReceiver() {
        val tvReceiver = findViewById<TextView>(R.id.tvReceiver)
        val uid = DataController.getUid()
        // The Elvis operator binds tighter than ==, so uid is compared with the provider's uid or
        // 0. A match shows "本人"; otherwise the provider's pen name is shown.
        tvReceiver.text = if (uid == provider?.uid ?: 0L) "本人" else provider?.penName
    }

    /**
     * Hands the presenter's WeChat order payload to payHelper. The screen stays open until a
     * result callback or event closes it.
     */
    override fun onWxPay(code: Int, msg: String?, pay: WXPay?) {
        payHelper.handleWechatPay(pay)
    }

    /**
     * Closes the screen and then shows the presenter's message. The toast is shown with this
     * activity's context.
     */
    override fun onPayFinished(code: Int, msg: String?) {
        finishWithSuccess()
        ToastUtils.show(this, msg)
    }

    /**
     * 显示收信人选择框
     */
    private fun showProviderPicker() {
        // The list is taken from the presenter only when the dialog is first built. Choosing a pen
        // friend replaces provider and updates the recipient label.
        if (providerDialog == null) {
            val items = presenter?.providers!!
            providerDialog = PenfriendPickerDialog(this, items) { provider ->
                this.provider = provider
                refreshReceiver()
            }
        }

        providerDialog?.show()
    }

    override fun onAliPayResult(code: Int, msg: String?, pay: AliPay?) {
        payHelper.handleAliPay(pay)
    }

    override fun onLoadFailed(code: Int, msg: String?) {
        ToastUtils.show(this, msg)
    }

    override fun onRequestFailed(code: Int, msg: String?) {
        ToastUtils.show(this, msg)
    }

    override fun showLoading(showLoading: Boolean) {
        if (showLoading) {
            showDialog()
        } else {
            dismissDialog()
        }
    }

    /**
     * Completes the first receiver tap by opening the picker once providers have arrived.
     */
    override fun onProvidersLoaded(code: Int, msg: String?) {
        showProviderPicker()
    }

    /**
     * Returns the goods id, otherwise the package id, otherwise 0, which onSubmitClick rejects.
     */
    private fun getGoodsId(): Long {
        return goods?.id
                ?: goodsPackage?.id ?: 0
    }

    /**
     * Returns 1 for stamp goods, 2 for other goods, 3 for a package, and 0 when neither is
     * present. The value goes to the presenter and into LetterSentEvent.
     */
    private fun getGoodsType(): Int {
        return goods?.let {
            if (it.isStamp) 1 else 2
        }
                ?: if (goodsPackage != null) 3 else 0
    }

    private fun finishWithSuccess() {
        // The event is posted before finish, so subscribers learn which kind of goods was bought
        // as this screen closes.
        EventBus.getDefault().post(LetterSentEvent(getGoodsType()))
        finish()
    }


}
