/*
 * Screen from which the user picks up a random letter or writes one to be sent at random. Taps on
 * the pick-up and send buttons pass a mode to the presenter, and quota answers come back through
 * onQuotaResult. That callback shows a limit tip when the remaining count is 0; otherwise it shows
 * a dialog that leads either to a pick-up request or to WriteActivity. A pick-up request shows a
 * loading dialog kept in loadingDialog, and the result and failure callbacks act only while that
 * field is non-null, so an answer arriving after the dialog closed is dropped. A LetterEvent with
 * status 0 offers to send another letter.
 */
package com.calrovik.islangpost.ui.letter.pick_up

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import base.BaseMvpActivity
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.BundleWrite
import com.calrovik.islangpost.data.bean.Letter
import com.calrovik.islangpost.data.bean.RandomLetterQuota
import com.calrovik.islangpost.data.bean.wrapper.RandomLetterPickUpWrapper
import com.calrovik.islangpost.data.bean.wrapper.RandomLetterQuotaWrapper
import com.calrovik.islangpost.ui.letter.pick_up_record.PickUpRecordActivity
import com.calrovik.islangpost.ui.letter.read_preview.ReadPreviewActivity
import com.calrovik.islangpost.ui.letter.write.WriteActivity
import dialog.LetterActionDialog
import dialog.LoadingDialog
import dialog.PickUpLimitDialog
import dialog.SendLetterDialog
import dialog.SendQuotaDialog
import dialog.TipDialog
import event.LetterEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pickup.PickUpPresenter
import pickup.PickUpView
import subscriber.EventSubscriber
import subscriber.SimpleEventSubscriber
import app.util2.ToastUtils
import com.calrovik.islangpost.util.ClickThrottle

/**
 * 随机捞信/寄信页面
 */
class PickUpActivity : BaseMvpActivity<PickUpView, PickUpPresenter>(), PickUpView {
    /**
     * Non-null only while a pick-up request awaits its answer; onPickUpResult and onPickUpFailed
     * use it as their guard before reacting.
     */
    private var loadingDialog: LoadingDialog? = null
    override fun getLayoutId(): Int =
        R.layout.activity_letter_pick_up

    override fun createEventSubscriber(): EventSubscriber {
        return object : SimpleEventSubscriber() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: LetterEvent) {
                // Delivered on the main thread; only status 0 opens SendLetterDialog, whose
                // confirm re-enters send mode through SendLetterListener.
                if (event.status == 0) {
                    SendLetterDialog(this@PickUpActivity, event.title, event.content, SendLetterListener(this@PickUpActivity))
                        .show()
                }
            }
        }
    }

    fun initView() {
        val views = arrayOf<View?>(
            findViewById(R.id.ivBack),
            findViewById(R.id.tvPickUpLetter),
            findViewById(R.id.tvSendLetter),
            findViewById(R.id.tvPickUpRecord)
        )
        // 250ms 内的重复点击会被忽略
        val listener = ClickThrottle.ThrottledClickListener(250) { v: View ->
            when (v.id) {
                R.id.ivBack -> finish()
                R.id.tvPickUpLetter -> getPresenter(this).selectMode(MODE_PICK_UP)
                R.id.tvSendLetter -> getPresenter(this).selectMode(MODE_SEND)
                R.id.tvPickUpRecord -> PickUpRecordActivity.start(this)
            }
        }
        // Each looked-up view is null-checked, so an id missing from the layout gets no listener
        // instead of crashing.
        for (view in views) {
            view?.setOnClickListener(listener)
        }
    }

    fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBarHelper?.setTitleVisible(false)
        // Moves the content below the action bar; the cast requires contentLayout's parent to be a
        // FrameLayout, and a null helper gives a margin of 0.
        val params = findViewById<View>(R.id.contentLayout).layoutParams as FrameLayout.LayoutParams
        params.topMargin = actionBarHelper?.height ?: 0
        initView()
        initData()
    }

    private class SendLetterListener(private val activity: PickUpActivity) : SendLetterDialog.Listener {
        override fun onConfirm(dialog: DialogInterface) {
            getPresenter(activity).selectMode(MODE_SEND)
        }
    }

    override fun onQuotaResult(mode: Int, wrapper: RandomLetterQuotaWrapper?) {
        // A null wrapper or missing statistics ends here without showing any dialog.
        val quota = wrapper?.quotaStatistics ?: return
        if (mode == MODE_PICK_UP) {
            // 显示捞信限制
            if (quota.remainingTimesPickUp == 0) {
                TipDialog(this, MODE_PICK_UP,
                    2, PickUpLimitReachedListener()).show()
            } else {
                PickUpLimitDialog(this, quota.maxPickUpTotal, object : PickUpLimitDialog.Listener {
                    override fun onConfirm(dialog: DialogInterface) {
                        reloadPickUpDialog(this@PickUpActivity)
                    }
                }).show()
            }
        } else {
            // 寄信限制
            if (quota.remainingTimesSend == 0) {
                TipDialog(this, MODE_SEND,
                    2,  SendLimitReachedListener()).show()
            } else {
                SendQuotaDialog(this, quota.remainingTimesSend, quota.maxSendTotal) { dialog: DialogInterface -> startWriteWithQuota(quota, this@PickUpActivity, dialog) }
                    .show()
            }
        }
    }

    override fun onQuotaError(mode: Int, errMsg: String?) {
        ToastUtils.show(this, errMsg)
    }

    override fun onSendError(mode: Int, errMsg: String?) {
        ToastUtils.show(this, errMsg)
    }

    override fun setLoading(loading: Boolean) {
        // Presenter-driven loading goes through showLoading and dismissDialog, separate from the
        // loadingDialog field used for pick-ups.
        if (loading) {
            showLoading()
        } else {
            dismissDialog()
        }
    }

    fun showPickUpDialog() {
        // loading
        loadingDialog = LoadingDialog(this, object : LoadingDialog.Listener {
            override fun onDismiss(dialog: DialogInterface) {
                setLoadingDialog(this@PickUpActivity, null)
            }

            override fun onCancel(dialog: DialogInterface) {}
        })
        loadingDialog!!.show()
        getPresenter(this).requestPickUp()
    }

    override fun onRetryPickUp() {
        showPickUpDialog()
    }

    override fun onPickUpFailed(code: Int, errMsg: String?) {
        // Null means the loading dialog was already dismissed, so the failure is dropped without a
        // tip.
        if (loadingDialog == null) {
            return
        }
        loadingDialog!!.dismiss()
        loadingDialog = null
        // A type 1 tip offers a retry: confirming shows a fresh loading dialog and requests again.
        TipDialog(this, MODE_PICK_UP,
            1, object : TipDialog.Listener {
            override fun onConfirm(dialog: DialogInterface) {
                reloadPickUpDialog(this@PickUpActivity)
            }
        }).show()
    }

    override fun onPickUpResult(wrapper: RandomLetterPickUpWrapper?) {
        if (loadingDialog == null) {
            return
        }
        loadingDialog!!.dismiss()
        loadingDialog = null
        // The loading dialog is closed before this check, so a null wrapper just ends the wait
        // with nothing shown.
        if (wrapper == null) {
            return
        }
        // Status 0 carries a letter to act on; 1 shows the same retryable tip as a failure; 2
        // shows a type 2 tip whose confirm adds no action. Any other value only closes the loading
        // dialog.
        when (wrapper.status) {
            0 -> {
                // A status 0 answer without a letter shows nothing further.
                val letter = wrapper.letter ?: return
                val dialog = LetterActionDialog(this, letter, LetterActionListener(letter, this))
                dialog.show()
            }
            1 -> {
                TipDialog(this, MODE_PICK_UP,
                    1, object : TipDialog.Listener {
                    override fun onConfirm(dialog: DialogInterface) {
                        reloadPickUpDialog(this@PickUpActivity)
                    }
                }).show()
            }
            2 -> {
                TipDialog(this, MODE_PICK_UP,
                    2, PickUpStatusDismissListener()).show()
            }
        }
    }

    companion object {
        const val MODE_PICK_UP = 0
        const val MODE_SEND = 1

        /**
         * 启动 [PickUpActivity]
         *
         * @param context [Context]
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PickUpActivity::class.java))
        }

        private fun startWriteWithQuota(quota: RandomLetterQuota, activity: PickUpActivity, dialog: DialogInterface) {
            // The pick-up write bundle carries both send counts so the write screen receives the
            // same quota the dialog displayed.
            val bundleWrite = BundleWrite.createWriteByPickUp()
            bundleWrite.remainingTimesSend = quota.remainingTimesSend
            bundleWrite.maxSendTotal = quota.maxSendTotal
            WriteActivity.start(activity, bundleWrite)
        }

        /**
         * Gives the nested listener classes, which hold the activity only as a field, access to
         * its presenter.
         */
        private fun getPresenter(activity: PickUpActivity): PickUpPresenter {
            return activity.presenter
        }

        private fun reloadPickUpDialog(activity: PickUpActivity) {
            activity.showPickUpDialog()
        }

        /**
         * Called with null from the loading dialog's onDismiss, which marks the pick-up as no
         * longer awaited.
         */
        private fun setLoadingDialog(activity: PickUpActivity, publishType: LoadingDialog?) {
            activity.loadingDialog = publishType
        }
    }

    /**
     * The confirm adds no action of its own for the pick-up limit tip; SendLimitReachedListener
     * and PickUpStatusDismissListener behave the same way.
     */
    private class PickUpLimitReachedListener : TipDialog.Listener {
        override fun onConfirm(dialog: DialogInterface) {
        }
    }

    private class SendLimitReachedListener : TipDialog.Listener {
        override fun onConfirm(dialog: DialogInterface) {
        }
    }

    /**
     * Binds the picked letter so that preview and delete act on that letter's data and id.
     */
    private class LetterActionListener(private val letter: Letter, private val activity: PickUpActivity) :
        LetterActionDialog.Listener {
        override fun onPreview(dialog: DialogInterface) {
            // 预览
            val write = BundleWrite.createLetterPreview(letter)
            write.from = 4
            ReadPreviewActivity.start(activity, write)
        }

        override fun onDelete(dialog: DialogInterface) {
            // 执行删除
            getPresenter(activity).deleteLetter(letter.id)
        }
    }

    private class PickUpStatusDismissListener : TipDialog.Listener {
        override fun onConfirm(dialog: DialogInterface) {
        }
    }
}
