/*
 * Entry page for future mail, with two modes: the "them" button uses mode 0 and the "me" button
 * uses mode 1. Each mode opens FuturePrepareActivity with that mode and the price read from the
 * presenter. onCreate starts a price fetch with no mode, and a tap before the price has loaded
 * fetches again with the tapped mode. The page finishes on a ClosePageEvent of type 0.
 */
package com.calrovik.islangpost.ui.letter.future_mail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calrovik.islangpost.R
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.letter.future_prepare.FuturePrepareActivity
import event.ClosePageEvent
import nortaro.FutureMailPresenter
import nortaro.FutureMailView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import subscriber.EventListener
import subscriber.EventSubscriber
import app.util2.ToastUtils

class FutureMailActivity : BaseActivity<FutureMailView, FutureMailPresenter>(), FutureMailView {
    override fun showLoading(loading: Boolean) {
        if (loading) showDialog() else dismissDialog()
    }

    override fun showError(code: Int, message: String?) {
        ToastUtils.showToast(this, message)
    }

    override fun getViewHelper(): EventSubscriber =
        object : EventListener() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: ClosePageEvent) {
                // Only type 0, which CompleteActivity posts, closes this page.
                if (event.type == 0) finish()
            }
        }

    override fun getLayoutId(): Int =
        R.layout.activity_future_mail

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        initView()
        requestPrice()
    }

    private fun requestPrice() {
        // The null mode means onPriceResult opens no page for this first fetch.
        presenter?.fetchPrice(null)
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { view: View? -> this.onBackClicked(view) }
        findViewById<TextView>(R.id.tvWriteToThey).setOnClickListener { view: View? ->
            this.onWriteToThemClicked(
                view
            )
        }
        findViewById<TextView>(R.id.tvWriteToMe).setOnClickListener { view: View? ->
            this.onWriteToMeClicked(
                view
            )
        }
    }

    private fun onBackClicked(view: View?) {
        finish()
    }

    // Without a loaded price, fetch it first; onPriceResult then opens the page for this mode
    private fun onWriteToThemClicked(view: View?) {
        val price = presenter?.getPrice()
        if (price == null) presenter?.fetchPrice(0)
        else FuturePrepareActivity.start(this, 0, price)
    }

    private fun onWriteToMeClicked(view: View?) {
        // Mode 1 counterpart of the "them" button, with the same fetch-first fallback.
        val price = presenter?.getPrice()
        if (price == null) presenter?.fetchPrice(1)
        else FuturePrepareActivity.start(this, 1, price)
    }

    /**
     * Runs for every price result, failures included, and ignores code and message. It reads the
     * price from the presenter again and returns while that price is still null, so a failed fetch
     * opens nothing. A null mode, from the onCreate fetch, or any value other than 0 or 1 also
     * opens nothing.
     */
    override fun onPriceResult(code: Int, message: String?, mode: Int?) {
        val price = presenter?.getPrice()
        if (price == null) return

        if (mode != null && mode == 0) {
            FuturePrepareActivity.start(this, 0, price)
        } else if (mode != null && 1 == mode) {
            FuturePrepareActivity.start(this, 1, price)
        }
    }

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, FutureMailActivity::class.java)
            context.startActivity(intent)
        }
    }
}
