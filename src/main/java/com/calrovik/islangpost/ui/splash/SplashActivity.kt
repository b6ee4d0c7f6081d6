/*
 * Runs the launch screen: unless this is a relaunch into an existing task, it gets privacy consent
 * once, requests the all-files storage permission, and then routes to login or, after the
 * presenter refreshes the access token, to the main tabs, profile setup or a web detail page. The
 * same login check follows whether the permission is granted or denied. Moves to login or main are
 * delayed until SPLASH_DURATION_MS has passed since startTime, and those delayed moves are posted
 * on the progress wheel.
 */
package com.calrovik.islangpost.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import com.hjq.permissions.XXPermissions
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.account.AccountManager
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.login.LoginActivity
import com.calrovik.islangpost.ui.main.MainTabActivity
import com.calrovik.islangpost.ui.setting.personal.PersonalSettingActivity
import com.calrovik.islangpost.ui.web.WebActivity
import com.calrovik.islangpost.widget.materialishprogress.ProgressWheel
import app.dialog.PrivacyDialog
import launch.BasePresenter
import app.presenter.PresenterView
import com.hjq.permissions.OnPermissionCallback
import storage.MmkvStore
import app.account.DataController
import utils.NotificationUtils
import app.util2.ToastUtils

class SplashActivity : BaseActivity<PresenterView, BasePresenter>(), PresenterView {

    /**
     * Set in onCreate; both schedule methods measure elapsed splash time from it.
     */
    private var startTime: Long = 0L
    private var progressWheel: ProgressWheel? = null
    /**
     * True when the first-guide key exists; only when it is absent does initView run the
     * notification check.
     */
    private var showGuide = false

    companion object {
        /**
         * Minimum splash time in milliseconds; if the token flow ends at 1200 ms, the move is
         * posted 2300 ms later.
         */
        const val SPLASH_DURATION_MS = 3500

        fun start(context: Context) {
            context.startActivity(Intent(context, SplashActivity::class.java))
        }
    }

    // ── BaseActivity overrides ──

    override fun getLayoutId(): Int = R.layout.activity_splash

    // ── Lifecycle ──

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A relaunch has already finished the activity, so all setup is skipped and nothing is
        // scheduled.
        if (isLauncherReentry()) return

        startTime = System.currentTimeMillis()
        showGuide = MmkvStore.containsKey("key_first_guide_use_1")
        MmkvStore.remove("version_update_flag")
        initView()
        requestStoragePermission()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 999 is the code used to open the web detail page in onLoginSuccess; any result from it
        // leads on to the main tabs.
        if (requestCode == 999) {
            scheduleMain()
        }
    }

    // ── Key events ──

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // The back key-up returns false without reaching super, so the base key handling never
        // sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) return false
        return super.onKeyUp(keyCode, event)
    }

    // ── Init ──

    private fun initView() {
        progressWheel = findViewById<ProgressWheel>(R.id.process_bar)
        if (!showGuide) {
            checkNotificationPermission()
        }
    }

    // ── Permissions ──

    private fun requestStoragePermission() {
        // The permission is requested only after consent, either stored earlier or given now.
        showPrivacyDialog {
            XXPermissions.with(this@SplashActivity)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(object : OnPermissionCallback {
                    // Both outcomes lead to the same login check, so a denial does not stop the
                    // flow.
                    override fun onGranted(permissions: List<String>?, allGranted: Boolean) {
                        checkLoginAndNavigate()
                    }

                    override fun onDenied(permissions: List<String>?, doNotAskAgain: Boolean) {
                        checkLoginAndNavigate()
                    }
                })
        }
    }

    private fun checkNotificationPermission() {
        val enabled = NotificationUtils.isNotificationEnabled(
            this,
            getString(R.string.app_name),
        )
        if (!enabled) {
            NotificationUtils.showNotificationGuide(
                this,
                getString(R.string.app_name),
                R.mipmap.ic_launcher,
            )
        }
    }

    // ── Privacy dialog ──

    private fun showPrivacyDialog(onAgreed: () -> Unit) {
        // The key's presence alone counts as consent; its stored value is not read.
        if (MmkvStore.containsKey("first_privacy")) {
            onAgreed()
            return
        }

        val builder = PrivacyDialog.PrivacyDialogBuilder(this)
            .setPositiveTextColor(R.color.color12)
            .setPositiveText("同意")
            .setPositiveListener { dialog, _ ->
                dialog.dismiss()
                // Stored before onAgreed runs, so later launches skip the dialog.
                MmkvStore.putBoolean("first_privacy", true)
                onAgreed()
            }
            .setNegativeTextColor(R.color.color2)
            .setNegativeText("暂不使用")
            .setNegativeListener { dialog, _ ->
                dialog.dismiss()
                // Declining closes the splash with no permission request and no navigation.
                finish()
            } as PrivacyDialog.PrivacyDialogBuilder
        builder.isAgreed = true

        val privacyDialog = builder.build()
        privacyDialog.setCanceledOnTouchOutside(false)
        // The dialog can be left only through its two buttons.
        privacyDialog.setCancelable(false)
        privacyDialog.show()
    }

    // ── Navigation ──

    private fun checkLoginAndNavigate() {
        val token = AccountManager.getToken()
        // A missing token, an expired one, or one without a refresh token goes to login; otherwise
        // the wheel shows during the refresh, and both login callbacks hide it again.
        if (token == null || token.isExpired || !token.hasRefreshToken) {
            scheduleLogin()
        } else {
            setLoading(true)
            presenter?.refreshAccessToken(token.refreshToken!!)
        }
    }

    private fun scheduleLogin() {
        // For example, 1000 ms elapsed gives a 2500 ms delay, and 4000 ms elapsed gives 0, so the
        // move runs at once.
        val elapsed = (System.currentTimeMillis() - startTime).toInt()
        val diff = if (elapsed < SPLASH_DURATION_MS) SPLASH_DURATION_MS - elapsed else 0
        progressWheel?.postDelayed({
            LoginActivity.start(this)
            finish()
        }, diff.toLong())
    }

    private fun scheduleMain() {
        val elapsed = (System.currentTimeMillis() - startTime).toInt()
        val diff = if (elapsed < SPLASH_DURATION_MS) SPLASH_DURATION_MS - elapsed else 0
        progressWheel?.postDelayed({
            MainTabActivity.start(this)
            finish()
        }, diff.toLong())
    }

    /**
     * Finishes and returns true for an intent that brings the existing task to the front, or for a
     * launcher MAIN intent when this activity is not the task root.
     */
    private fun isLauncherReentry(): Boolean {
        val intent = getIntent()
        if (intent != null) {
            if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
                finish()
                return true
            } else if (!isTaskRoot) {
                val action = intent.action
                if (intent.hasCategory("android.intent.category.LAUNCHER")
                    && "android.intent.action.MAIN" == action
                ) {
                    finish()
                    return true
                }
            }
        }
        return false
    }

    private fun clearWindowFlags() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    // ── PresenterView callbacks ──

    override fun onLoginSuccess(loginType: Int, token: String?) {
        setLoading(false)
        val user = DataController.INSTANCE.getUser()
        // A null user, or one missing either a pen name or an address, goes to profile setup
        // instead of main.
        if (TextUtils.isEmpty(user?.penName) || TextUtils.isEmpty(user?.address)) {
            PersonalSettingActivity.start(this, PersonalSettingActivity.MODE_FROM_MAIN)
            finish()
        } else {
            val uri = getIntent().getData()
            // Only a link whose scheme and host start with the expected prefixes opens the web
            // detail page; other data, or none, goes to main.
            if (uri != null
                && uri.getScheme()?.startsWith("postcard") == true
                && uri.getHost()?.startsWith("postcard.example") == true
            ) {
                val type = uri.getQueryParameter("type")
                val id = uri.getQueryParameter("id")
                // A missing type or id is written as the text null, because Kotlin string
                // concatenation renders null that way.
                val webUrl = "https://web.postcard.example/manage.html#/detail" +
                    "?type=" + type + "&id=" + id
                startActivityForResult(Intent(this, WebActivity::class.java).putExtra(WebActivity.EXTRA_PATH, webUrl), 999)
            } else {
                scheduleMain()
            }
        }
    }

    override fun onLoginFailed(errorCode: Int, code: Int, message: String?) {
        setLoading(false)
        ToastUtils.showToast(this, message)
        // Stored account data and cached user data are cleared before login is scheduled.
        AccountManager.clear()
        DataController.clearCache()
        // A token-invalid answer has already finished this screen and opened login
        // (AppBootstrap.forceLogout), so login is scheduled only while the splash stays.
        if (!isFinishing) scheduleLogin()
    }

    override fun onWechatPhoneRequired(unionid: String) {}

    override fun setLoading(loading: Boolean) {
        progressWheel?.visibility = if (loading) View.VISIBLE else View.GONE
    }
}
