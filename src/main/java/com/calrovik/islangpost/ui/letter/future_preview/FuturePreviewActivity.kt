/*
 * Shows a paged preview of a future letter taken from the intent's BundleFutureWrite, then sends
 * it either directly or after a payment choice. onCreate reads the bundle, or finishes if it is
 * absent. initView then waits for the pager's first layout so the letter is split into pages sized
 * to the pager. A send click sends type 0 straight to the presenter; other types open PayHelper,
 * whose callback calls sendLetter with pay type 0 or 1. PayResultEvent and AliPayEvent reach the
 * inner EventHelper, which on success clears the "write_future" entry and shows a dialog that
 * posts ClosePageEvent and finishes.
 */
package com.calrovik.islangpost.ui.letter.future_preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.account.DataController
import event.AliPayEvent
import event.ClosePageEvent
import event.PayResultEvent
import eventhelper.EventListener
import eventhelper.EventSubscriber
import app.lornetec.LetterPreviewAdapter
import futurepreview.FuturePreviewView
import futurepreview.SendPresenter
import app.util2.AvatarLoader
import app.util2.ToastUtils
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.wrapper.AliPay
import com.calrovik.islangpost.data.bean.wrapper.WXPay
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.letter.future_write.BundleFutureWrite
import com.calrovik.islangpost.util.pay.PayHelper
import com.calrovik.islangpost.widget.dialog.base.BaseDialog2
import com.calrovik.islangpost.widget.view.letter.LetterView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import storage.MmkvStore
import java.util.Date

class FuturePreviewActivity : BaseActivity<FuturePreviewView, SendPresenter>(), FuturePreviewView {
    private var viewPager2: ViewPager2? = null
    private var pagesAdapter : LetterPreviewAdapter? = null
    private var pageNumView: TextView? = null
    private var bundleFutureWrite: BundleFutureWrite? = null
    /**
     * Selecting WXPay maps to pay type 0 and AliPay to pay type 1, which sendLetter forwards to
     * sendLetterWithReceiver.
     */
    private val payHelper = PayHelper(this, object : PayHelper.PayCallback {
        override fun onWxPaySelected() {
            sendLetter(0)
        }

        override fun onAliPaySelected() {
            sendLetter(1)
        }
    })

    override fun getLayoutId(): Int = R.layout.activity_letter_preview_future

    /**
     * Both handlers run on the main thread because they build dialogs and toasts.
     */
    override fun getViewHelper(): EventSubscriber {
        class EventHelper : EventListener() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: PayResultEvent) {
                // Code 0 is handled as success, -2 as a cancellation and any other code as a
                // failure.
                when (event.code) {
                    0 -> {
                        // The stored "write_future" entry is removed only on success, so a
                        // cancelled or failed payment leaves it in MmkvStore.
                        MmkvStore.remove("write_future")
                        BaseDialog2.BaseDialogBuilder(this@FuturePreviewActivity).apply {
                            setMessage("对方将在指定时间收到您的信件")
                            setPositiveButton { dialog, _ ->
                                dialog.dismiss()
                                EventBus.getDefault().post(ClosePageEvent(0))
                                finish()
                            }
                        }.create().apply {
                            // The dialog can't be closed by back or an outside touch, so only its
                            // button leaves the page, and that always posts ClosePageEvent before
                            // finish.
                            setCancelable(false)
                            setCanceledOnTouchOutside(false)
                            show()
                        }
                        ToastUtils.show(this@FuturePreviewActivity, "支付成功")
                    }
                    -2 -> ToastUtils.show(this@FuturePreviewActivity, "取消支付")
                    else -> ToastUtils.show(this@FuturePreviewActivity, "支付失败")
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: AliPayEvent) {
                // "9000" is the only status treated as success; any other status, including null,
                // goes to the failure toast.
                if (TextUtils.equals(event.resultStatus, "9000")) {
                    MmkvStore.remove("write_future")
                    BaseDialog2.BaseDialogBuilder(this@FuturePreviewActivity).apply {
                        setMessage("对方将在指定时间收到您的信件")
                        setPositiveButton { dialog, _ ->
                            dialog.dismiss()
                            EventBus.getDefault().post(ClosePageEvent(0))
                            finish()
                        }
                    }.create().apply {
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                        show()
                    }
                    ToastUtils.show(this@FuturePreviewActivity, "完成支付")
                } else {
                    ToastUtils.show(this@FuturePreviewActivity, "支付失败")
                }
            }
        }
        return EventHelper()
    }

    private fun initData() {

    }

    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackClick()
        }
        findViewById<TextView>(R.id.tvSend).setOnClickListener {
            onSendClick()
        }

        pageNumView = findViewById(R.id.tvPageNum)

        viewPager2 = findViewById(R.id.viewPager2)
        viewPager2?.offscreenPageLimit = 1
        viewPager2?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updatePageNumber()
            }
        })
        // Measured width and height are zero until the pager is laid out, so pages are built in
        // the first layout pass. The listener removes itself first so later layouts don't rebuild
        // the pages and replace the adapter.
        viewPager2?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewPager2!!.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                // Missing bundle fields fall back to empty strings, so an empty letter still
                // produces whatever pages buildPages returns for it.
                val salutation = bundleFutureWrite?.salutation ?: ""
                val content = bundleFutureWrite?.content ?: ""
                val sender = DataController.penName
                // The preview is stamped with the current time when it is shown, not with
                // receiverTime from the bundle.
                val senderTime = AvatarLoader.dateFormat.format(Date())
                // The page split depends on the pager's measured size, so a different screen size
                // can change the page count.
                val pages = LetterView.buildPages(
                    context = viewPager2!!.context,
                    content = content,
                    salutation = salutation,
                    senderName = sender,
                    publishDate = senderTime,
                    width = viewPager2!!.measuredWidth,
                    height = viewPager2!!.measuredHeight
                )

                pagesAdapter = LetterPreviewAdapter().apply { setPages(pages) }
                viewPager2?.adapter = pagesAdapter
                // Before this call the adapter was null and the counter showed a total of 0, so it
                // is refreshed once the pages exist.
                updatePageNumber()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no bundle the activity finishes and returns before initView, so no listeners are
        // attached.
        val bfw = readBundle(this@FuturePreviewActivity) ?: run {
            finish()
            return
        }
        bundleFutureWrite = bfw
        initView()
        initData()
    }

    private fun onBackClick() {
        finish()
    }

    private fun onSendClick() {
        // Type 0 is sent directly; other types go through payment first
        if (bundleFutureWrite?.type == 0) {
                // A missing receiverId or receiverTime is sent as 0L.
                presenter?.sendNortaRo(
                    bundleFutureWrite?.salutation ?: "",
                    bundleFutureWrite?.content ?: "",
                    bundleFutureWrite?.receiverId ?: 0L,
                    bundleFutureWrite?.receiverTime ?: 0L
                )
            return
        }
        // PayHelper's callback later calls sendLetter with the chosen pay type.
        payHelper.startPay()
    }

    /**
     * The WXPay result is passed to payHelper as is; code and errorMsg are not checked here.
     */
    override fun onWxPayResult(code: Int, errorMsg: String, pay: WXPay?) {
        payHelper.handleWxPay(pay)
    }

    override fun showLoading(show: Boolean) {
        if (show) showDialog() else dismissDialog()
    }

    override fun showToast(code: Int, msg: String?) {
        ToastUtils.show(this, msg)
    }

    /**
     * This shows the same dialog as a successful payment, but it doesn't remove "write_future".
     */
    override fun showDeliverDialog(code: Int, errorMsg: String) {
        BaseDialog2.BaseDialogBuilder(this).apply {
            setMessage("对方将在指定时间收到您的信件")
            setPositiveButton { dialog, _ ->
                dialog.dismiss()
                EventBus.getDefault().post(ClosePageEvent(0))
                finish()
            }
        }.create().apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    override fun onAliPayResult(code: Int, errorMsg: String, pay: AliPay?) {
        payHelper.handleAliPay(pay)
    }

    private fun updatePageNumber() {
        // For example, currentItem 2 in a 5-page letter shows "第3/5页".
        val current = (viewPager2?.currentItem ?: 0) + 1 // 1-based
        val total = pagesAdapter?.itemCount ?: 0
        pageNumView?.text = "第${current}/${total}页"
        // With 0 or 1 pages the counter is INVISIBLE rather than GONE, so it keeps its layout
        // space.
        pageNumView?.visibility = if (total <= 1) View.INVISIBLE else View.VISIBLE
    }

    private fun sendLetter(payType: Int) {
        // The type 0 branch repeats the direct send from onSendClick and ignores payType.
        if (bundleFutureWrite?.type == 0) {
            presenter?.sendNortaRo(
                bundleFutureWrite?.salutation ?: "",
                bundleFutureWrite?.content ?: "",
                bundleFutureWrite?.receiverId ?: 0L,
                bundleFutureWrite?.receiverTime ?: 0L
            )
            return
        }
        // Paid sends pass the receiver's name, phone, address and time; receiverId is not used on
        // this path.
        presenter?.sendLetterWithReceiver(
            payType,
            bundleFutureWrite?.salutation ?: "",
            bundleFutureWrite?.content ?: "",
            bundleFutureWrite?.receiverName ?: "",
            bundleFutureWrite?.receiverPhone ?: "",
            bundleFutureWrite?.receiverAddress ?: "",
            bundleFutureWrite?.receiverTime ?: 0L
        )
    }

    companion object {
        private const val BUNDLE_KEY = "bundle_bfw"

        /**
         * Returns null when the intent has no extras or no parcelable under BUNDLE_KEY.
         */
        private fun readBundle(activity: Activity): BundleFutureWrite? =
            activity.intent?.extras?.getParcelable(BUNDLE_KEY)

        /**
         * Puts bfw under the same key that readBundle reads, so the preview always starts with it.
         */
        fun start(context: Context, bfw: BundleFutureWrite) {
            val intent = Intent(context, FuturePreviewActivity::class.java)
            intent.putExtras(Bundle().apply {
                putParcelable(BUNDLE_KEY, bfw)
            })
            context.startActivity(intent)
        }
    }
}
