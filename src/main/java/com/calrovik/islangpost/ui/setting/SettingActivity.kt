/*
 * Runs the settings screen, where each row opens another screen, a share sheet or a confirmation
 * dialog, and an unread-notice badge is kept current. The badge count starts from an int extra
 * that start puts in the launching intent and getNoticeNum reads back in onCreate. Later changes
 * arrive as PostView events handled by the listener from getViewHelper. Logout goes through
 * LogoutPresenter, whose loading, error and result callbacks come back to showLoading, showError
 * and showResult. The ShareHelper is created on first use and kept in a field so onActivityResult
 * can hand results from the share flow back to it.
 */
package com.calrovik.islangpost.ui.setting

import app.account.DataController
import app.account.PersistenceAccountStore
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calrovik.islangpost.R
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.login.phone_verify.PhoneVerifyActivity
import com.calrovik.islangpost.ui.notice.NoticeActivity
import com.calrovik.islangpost.ui.setting.about.AboutActivity
import com.calrovik.islangpost.ui.setting.faq.FaqActivity
import com.calrovik.islangpost.ui.setting.feedback.FeedbackActivity
import com.calrovik.islangpost.ui.store.StoreActivity
import com.calrovik.islangpost.ui.store.order.OrderActivity
import com.calrovik.islangpost.util.CacheManager
import com.calrovik.islangpost.util.share.ShareHelper
import com.calrovik.islangpost.widget.dialog.base.BaseDialog2
import event.PostView
import eventhelper.EventListener
import eventhelper.EventSubscriber
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import mellerix.presenter.LogoutPresenter
import mellerix.presenter.LogoutView
import app.startup.AppBootstrap
import app.util2.ToastUtils

class SettingActivity : BaseActivity<LogoutView, LogoutPresenter>(), LogoutView {

    private var shareHelper: ShareHelper? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    /**
     * The returned subscriber's handler runs on the main thread (ThreadMode.MAIN), which
     * updateNoticeNum needs because it changes views; each PostView event replaces the badge with
     * its noticeNum.
     */
    override fun getViewHelper(): EventSubscriber {
        return object : EventListener() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: PostView) {
                updateNoticeNum(event.noticeNum)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // Shows the count passed to start, or 0 when the activity was launched without one, so the
        // badge is right before any PostView event arrives.
        updateNoticeNum(getNoticeNum(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from the share flow come back to this activity, so they are passed on; if the
        // share row was never tapped, shareHelper is still null and nothing is forwarded.
        shareHelper?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Maps the presenter's loading flag to the base activity's progress dialog: true shows it,
     * false dismisses it.
     */
    override fun showLoading(show: Boolean) {
        if (show) {
            showDialog()
        } else {
            dismissDialog()
        }
    }

    /**
     * A failed logout request also hands off to AppBootstrap.forceLogout with 0 rather than showing
     * an error.
     */
    override fun showError(code: Int, msg: String?) {
        AppBootstrap.forceLogout(this, 0)
    }

    /**
     * The token is revoked: same hand-off; code and message are ignored.
     */
    override fun showResult(code: Int, msg: String?) {
        AppBootstrap.forceLogout(this, 0)
    }

    /**
     * Views reached with ?. may be absent from the layout and are then skipped; ivBack,
     * tvResetPwd, tvCloseAccount and tvCleanCache are dereferenced directly and must exist, or
     * initView throws.
     */
    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { v: View? -> onBackClick(v) }
        findViewById<View>(R.id.tvNotice)?.setOnClickListener { v: View? -> openNotice(v) }
        findViewById<View>(R.id.tvShoppingMall)?.setOnClickListener { v: View? -> openStore(v) }
        findViewById<View>(R.id.tvOrder)?.setOnClickListener { v: View? -> openOrders(v) }
        findViewById<View>(R.id.tvFaq)?.setOnClickListener { v: View? -> openFaq(v) }
        findViewById<View>(R.id.tvFeedback)?.setOnClickListener { v: View? -> openFeedback(v) }
        findViewById<View>(R.id.tvAbout)?.setOnClickListener { v: View? -> openAbout(v) }
        findViewById<View>(R.id.tvShareApp)?.setOnClickListener { v: View? -> onShareAppClick(v) }
        findViewById<TextView>(R.id.tvResetPwd).setOnClickListener { v: View? -> openResetPassword(v) }
        findViewById<TextView>(R.id.tvCloseAccount).setOnClickListener { v: View? -> showCloseAccountDialog(v) }
        findViewById<TextView>(R.id.tvCleanCache).setOnClickListener { v: View? -> showClearCacheDialog(v) }
        findViewById<View>(R.id.tvLogout)?.setOnClickListener { v: View? -> showLogoutDialog(v) }
    }

    private fun onBackClick(v: View?) {
        finish()
    }

    private fun openNotice(v: View?) {
        NoticeActivity.start(this)
    }

    private fun openStore(v: View?) {
        StoreActivity.start(this)
    }

    private fun openOrders(v: View?) {
        OrderActivity.start(this)
    }

    private fun openFaq(v: View?) {
        FaqActivity.start(this)
    }

    private fun openFeedback(v: View?) {
        FeedbackActivity.start(this)
    }

    private fun openAbout(v: View?) {
        AboutActivity.start(this)
    }

    private fun onShareAppClick(v: View?) {
        // Built once and reused, so later taps only show the popup again and the same instance
        // receives onActivityResult.
        if (shareHelper == null) {
            shareHelper = ShareHelper(this, object : ShareHelper.ShareContent {
                // Evaluated when ShareHelper asks for it, so the invitation code is read at share
                // time; with no user or no code, the value put into the query is empty.
                override fun getTargetUrl(): String {
                    val invitationCode = DataController.getUser()?.invitationCode ?: ""
                    return String.format("https://share.example/index.html?code=%s", invitationCode)
                }

                override fun getTitle(): String {
                    return "孤岛驿站 APP"
                }

                override fun getSummary(): String {
                    return "匿名写信是离心灵交流最近的方式；知己不再难求，点击了解更多"
                }
            })
        }
        shareHelper?.showPopup()
    }

    private fun openResetPassword(v: View?) {
        // phone verification in reset-password mode
        PhoneVerifyActivity.start(this, PhoneVerifyActivity.TYPE_RESET_PWD)
    }

    /**
     * All three confirmation dialogs follow one pattern: the negative button only dismisses, and
     * the positive one dismisses and then acts.
     */
    private fun showCloseAccountDialog(v: View?) {
        val builder = BaseDialog2.Builder(this)
        builder.setTitle("温馨提示")
        builder.setMessage("注销账户会永久删除账号中的所有记录，确认注销吗？")
        builder.setNegativeListener { d: DialogInterface, which: Int -> onCloseAccountCancel(d, which) }
        builder.setPositiveListener { d: DialogInterface, which: Int -> onCloseAccountConfirmed(d, which) }
        builder.build().show()
    }

    private fun onCloseAccountCancel(d: DialogInterface, which: Int) {
        d.dismiss()
    }

    private fun onCloseAccountConfirmed(d: DialogInterface, which: Int) {
        d.dismiss()
        // phone verification in close-account mode
        PhoneVerifyActivity.start(this, PhoneVerifyActivity.TYPE_CLOSE_ACCOUNT)
    }

    private fun showClearCacheDialog(v: View?) {
        val builder = BaseDialog2.Builder(this)
        builder.setTitle("温馨提示")
        builder.setMessage("确定清除缓存？")
        builder.setNegativeListener { d: DialogInterface, which: Int -> onClearCacheCancel(d, which) }
        builder.setPositiveListener { d: DialogInterface, which: Int -> onClearCacheConfirmed(d, which) }
        builder.build().show()
    }

    private fun onClearCacheCancel(d: DialogInterface, which: Int) {
        d.dismiss()
    }

    private fun onClearCacheConfirmed(d: DialogInterface, which: Int) {
        d.dismiss()
        // The toast follows the call directly, with no check of whether clearing succeeded.
        CacheManager.clearCache(this)
        ToastUtils.show(this, "清除成功")
    }

    private fun showLogoutDialog(v: View?) {
        val builder = BaseDialog2.Builder(this)
        builder.setTitle("温馨提示")
        builder.setMessage("确认退出登录？")
        builder.setNegativeListener { d: DialogInterface, which: Int -> onLogoutCancel(d, which) }
        builder.setPositiveListener { d: DialogInterface, which: Int -> onLogoutConfirmed(d, which) }
        builder.build().show()
    }

    private fun onLogoutCancel(d: DialogInterface, which: Int) {
        d.dismiss()
    }

    /**
     * The stored password for the current phone is blanked before the presenter runs, so it is
     * cleared even if the logout then fails.
     */
    private fun onLogoutConfirmed(d: DialogInterface, which: Int) {
        PersistenceAccountStore.updateAccountPassword(DataController.getPhone(), "")
        // presenter!! throws if no presenter is attached; the outcome comes back later through
        // showError or showResult.
        presenter!!.logout()
        d.dismiss()
    }

    /**
     * Public so the event listener and other callers can refresh the badge. The text is always
     * written, and only visibility depends on the count: 3 shows "3", while 0 or a negative count
     * keeps the text but hides the badge with INVISIBLE, which still holds its space in the
     * layout.
     */
    fun updateNoticeNum(noticeNum: Int) {
        val tvNoticeNum = findViewById<TextView>(R.id.tvNoticeNum)
        tvNoticeNum?.text = noticeNum.toString()
        tvNoticeNum?.setVisibility(if (noticeNum > 0) View.VISIBLE else View.INVISIBLE)
    }

    companion object {

        /**
         * Shared by start, which writes the count, and getNoticeNum, which reads it, so both must
         * use this key.
         */
        private const val noticeNumKey = "noticeNum"

        /**
         * noticeNum defaults to 0, which the badge treats as no unread notices; for example,
         * start(context, 5) makes getNoticeNum return 5 in the new activity.
         */
        fun start(context: Context, noticeNum: Int = 0) {
            val bundle = Bundle()
            bundle.putInt(noticeNumKey, noticeNum)
            val intent = Intent(context, SettingActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * Returns 0 when there is no intent, no extras, or no entry under noticeNumKey, since
         * Bundle.getInt defaults to 0.
         */
        fun getNoticeNum(activity: Activity): Int {
            var noticeNum = 0
            val intent = activity.intent
            if (intent != null) {
                val bundle = intent.extras
                if (bundle != null) {
                    noticeNum = bundle.getInt(noticeNumKey)
                }
            }
            return noticeNum
        }
    }
}
