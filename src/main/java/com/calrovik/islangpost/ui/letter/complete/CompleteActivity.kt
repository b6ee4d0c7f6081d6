/*
 * Final page of the letter flow, which ChildrenWriteActivity opens after a successful send. Both
 * of its buttons end in sendDoneAndFinish, so whichever is pressed, the pages listening for
 * ClosePageEvent type 0, such as ChildrenWriteActivity and FutureMailActivity, finish along with
 * it. The hardware back key cannot leave the page on a first press.
 */
package com.calrovik.islangpost.ui.letter.complete

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calrovik.islangpost.R
import com.calrovik.islangpost.frame.BaseActivity
import complete.CompletePresenter
import complete.CompleteView
import event.ClosePageEvent
import org.greenrobot.eventbus.EventBus

class CompleteActivity : BaseActivity<CompleteView, CompletePresenter>(), CompleteView {

    override fun getLayoutId(): Int =
        R.layout.activity_letter_complete

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        initView()
        loadData()
    }

    // A single back press is swallowed; the page is left through its own buttons
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the first key-down of a back press is consumed, so repeats from a held key, and a
        // null event, reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.getRepeatCount() == 0) {
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { view: View? -> this.onBackClicked(view) }
        findViewById<TextView>(R.id.tvComfirm).setOnClickListener { view: View? ->
            this.onConfirmClicked(
                view
            )
        }
    }

    private fun loadData() {
    }

    private fun onBackClicked(view: View?) {
        sendDoneAndFinish()
    }

    private fun onConfirmClicked(view: View?) {
        sendDoneAndFinish()
    }

    // Type 0 tells the pages that led here to close as well
    private fun sendDoneAndFinish() {
        EventBus.getDefault().post(ClosePageEvent(0))
        finish()
    }

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, CompleteActivity::class.java)
            context.startActivity(intent)
        }
    }
}
