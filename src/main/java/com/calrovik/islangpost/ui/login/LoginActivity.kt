/*
 * Runs the login screen, which offers password login, WeChat login and entry points to
 * registration, password reset and the two agreement dialogs. Password login checks the inputs
 * locally and then hands off to the presenter. WeChat login sends an SDK auth request and waits
 * for a WechatCodeEvent carrying the auth code. It then exchanges that code for an access token
 * and fetches the user profile on one worker thread, and passes the result to the presenter on the
 * UI thread. Presenter callbacks close the loading dialog and route to the profile setup, main tab
 * or phone binding screen.
 */
package com.calrovik.islangpost.ui.login

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.account.AccountManager
import com.calrovik.islangpost.data.bean.PersistenceAccount
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.login.phone_verify.PhoneVerifyActivity
import com.calrovik.islangpost.ui.login.register.RegisterActivity
import com.calrovik.islangpost.ui.main.MainTabActivity
import com.calrovik.islangpost.ui.setting.personal.PersonalSettingActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.account.DataController
import app.account.PersistenceAccountStore
import storage.MmkvStore
import m7.EventListener
import m7.EventSubscriber
import n7.WechatCodeEvent
import n8.LoginContract
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.util2.ToastUtils
import common.GlobalConfig
import app.dialog.AgreementDialog
import app.dialog.PrivacyDialog
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * Acts as the View of LoginContract, and the base class pairs it with a Presenter. All view fields
 * are nullable and are filled in initView, so every access before onCreate sees null.
 */
class LoginActivity : BaseActivity<LoginContract.View, LoginContract.Presenter>(), LoginContract.View {
    // 账号输入框
    private var accountInput: EditText? = null
    // 密码输入框
    private var passwordInput: EditText? = null
    // 密码显示/隐藏切换按钮
    private var passwordToggle: ImageView? = null
    // 隐私协议勾选框
    private var privacyCheckBox: CheckBox? = null
    // 隐私协议弹窗
    private var privacyDialog: PrivacyDialog? = null
    // 用户协议弹窗
    private var agreementDialog: AgreementDialog? = null
    // 已保存的账号列表
    private var savedAccounts: ArrayList<PersistenceAccount>? = null
    // 密码是否可见标记
    private var passwordVisible = false

    // 微信OpenApi
    private var wxApi: IWXAPI? = null

    /**
     * 密码显示/隐藏切换
     */
    private fun onPasswordToggle(activity: LoginActivity, view: View) {
        // Flips the flag and lets updatePasswordView redraw both the icon and the input, so the
        // two can never disagree.
        activity.passwordVisible = !activity.passwordVisible
        activity.updatePasswordView()
    }

    /**
     * 显示用户协议弹窗
     */
    private fun showAgreementDialog(activity: LoginActivity, view: View) {
        // The dialog is built on first use and then reused, so its listeners are bound once for
        // the activity's lifetime.
        if (activity.agreementDialog == null) {
            activity.agreementDialog = (AgreementDialog.AgreementDialogBuilder(activity)
                .setPositiveTextColor(R.color.color12)
                .setPositiveText("同意")
                .setPositiveListener { di, i ->
                    activity.onAgreementAgree(activity, di, i)
                }
                .setNegativeTextColor(R.color.color2)
                .setNegativeText("暂不使用")
                .setNegativeListener { di, i ->
                    activity.onAgreementDecline(activity, di, i)
                } as AgreementDialog.AgreementDialogBuilder)
                .build()
        }
        // Agreeing or declining in the dialog only changes the checkbox; the choice is not stored
        // until a login succeeds.
        activity.agreementDialog?.show()
    }

    /**
     * Ticks the consent checkbox so the login and WeChat checks pass, then closes the dialog.
     */
    private fun onAgreementAgree(activity: LoginActivity, di: DialogInterface, i: Int) {
        activity.privacyCheckBox?.isChecked = true
        di.dismiss()
    }

    /**
     * Unticks the checkbox, which blocks both login paths until the user agrees again.
     */
    private fun onAgreementDecline(activity: LoginActivity, di: DialogInterface, i: Int) {
        activity.privacyCheckBox?.isChecked = false
        di.dismiss()
    }

    /**
     * 注册按钮点击 → 跳转注册页
     */
    private fun onRegisterClick(activity: LoginActivity, view: View) {
        RegisterActivity.start(activity)
    }

    /**
     * 微信登录按钮点击
     */
    private fun onWechatClick(activity: LoginActivity, view: View) {
        // The check uses == false, so a null checkbox does not block the request; only an explicit
        // unchecked state stops it.
        if (activity.privacyCheckBox?.isChecked == false) {
            ToastUtils.show(activity, "请阅读并同意《用户协议和隐私策略》")
            return
        }
        // Only sends the SDK request; the result comes back later as a WechatCodeEvent handled in
        // getViewHelper.
        activity.requestWechatLogin()
    }

    /**
     * 忘记密码按钮点击
     */
    private fun onForgetClick(activity: LoginActivity, view: View) {
        PhoneVerifyActivity.start(activity, PhoneVerifyActivity.TYPE_FORGET_PWD)
    }

    /**
     * 显示隐私协议弹窗
     */
    private fun showPrivacyDialog(activity: LoginActivity, view: View) {
        // Same lazy build-once pattern as the agreement dialog, with its own instance and
        // listeners.
        if (activity.privacyDialog == null) {
            activity.privacyDialog = (PrivacyDialog.PrivacyDialogBuilder(activity)
                .setPositiveTextColor(R.color.color12)
                .setPositiveText("同意")
                .setPositiveListener { di, i ->
                    activity.onPrivacyAgree(activity, di, i)
                }
                .setNegativeTextColor(R.color.color2)
                .setNegativeText("暂不使用")
                .setNegativeListener { di, i ->
                    activity.onPrivacyDecline(activity, di, i)
                } as PrivacyDialog.PrivacyDialogBuilder)
                .build()
        }
        activity.privacyDialog?.show()
    }

    /**
     * Same effect as agreeing to the agreement dialog: the shared checkbox is ticked.
     */
    private fun onPrivacyAgree(activity: LoginActivity, di: DialogInterface, i: Int) {
        activity.privacyCheckBox?.isChecked = true
        di.dismiss()
    }

    private fun onPrivacyDecline(activity: LoginActivity, di: DialogInterface, i: Int) {
        activity.privacyCheckBox?.isChecked = false
        di.dismiss()
    }

    /**
     * 发起微信授权登录请求
     */
    private fun requestWechatLogin() {
        // The API object is created and registered once, on the first WeChat attempt, and reused
        // after that.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID")
            wxApi?.registerApp("WECHAT_APP_ID")
        }

        val req = SendAuth.Req()
        // The snsapi_userinfo scope is what lets fetchUserInfo later read the nickname, sex,
        // avatar and unionid.
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo"
        wxApi?.sendReq(req)
    }

    /**
     * 更新密码显示状态（切换图标和显示方式）
     */
    private fun updatePasswordView() {
        passwordToggle?.setImageResource(
            if (passwordVisible) R.drawable.password_show else R.drawable.password_hide
        )
        // HideReturnsTransformationMethod shows the text in plain form, and
        // PasswordTransformationMethod masks it.
        passwordInput?.transformationMethod = if (passwordVisible) {
            HideReturnsTransformationMethod.getInstance()
        } else {
            PasswordTransformationMethod.getInstance()
        }
    }

    /**
     * 绑定界面控件事件
     */
    private fun initView() {
        // 登录按钮
        findViewById<TextView>(R.id.tvLogin).setOnClickListener { onLoginClick(this, it) }
        // 密码显隐切换
        passwordToggle = findViewById(R.id.ivHidePwd)
        passwordToggle?.setOnClickListener { onPasswordToggle(this, it) }
        // 注册按钮
        findViewById<TextView>(R.id.tvRegister).setOnClickListener { onRegisterClick(this, it) }
        // 微信登录
        findViewById<TextView>(R.id.tvWechat).setOnClickListener { onWechatClick(this, it) }
        // 忘记密码
        findViewById<TextView>(R.id.tvForget).setOnClickListener { onForgetClick(this, it) }
        // 隐私协议链接
        findViewById<TextView>(R.id.tvPrivacy).setOnClickListener { showPrivacyDialog(this, it) }
        // 用户协议链接
        findViewById<TextView>(R.id.tvAgreement).setOnClickListener { showAgreementDialog(this, it) }

        // These must be assigned before loadSavedAccount runs, because it dereferences
        // accountInput and passwordInput with !!.
        accountInput = findViewById(R.id.etAccount)
        passwordInput = findViewById(R.id.etPwd)
        privacyCheckBox = findViewById(R.id.checkbox)

        // 初始化勾选框状态
        privacyCheckBox?.isChecked = MmkvStore.containsKey("check_privacy")
    }

    /**
     * 请求微信 AccessToken
     */
    private fun requestAccessToken(code: String) {
        // Shown on the main thread before the worker starts; every failure path below hides it
        // again through runOnUiThread.
        setLoading(true)
        // The base URL can be overridden through a system property, and it falls back to the
        // public WeChat API host.
        val url = System.getProperty(GlobalConfig.WECHAT_API_PROPERTY, "https://api.weixin.qq.com/") + "sns/oauth2/access_token?" +
                "appid=WECHAT_APP_ID" +
                "&secret=WECHAT_APP_SECRET" +
                "&code=${code}" +
                "&grant_type=authorization_code"
        val activity = this
        // Network I/O runs off the main thread. fetchUserInfo is then called synchronously on this
        // same worker thread, so both requests share it.
        Thread {
            var bufferedReader: BufferedReader? = null
            var connection: HttpURLConnection? = null
            try {
                val requestUrl = URL(url)
                connection = requestUrl.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                bufferedReader = BufferedReader(InputStreamReader(connection.inputStream))
                val sbResult = StringBuilder()
                while (true) {
                    val line = bufferedReader.readLine() ?: break
                    sbResult.append(line)
                }
                val jsonObject = JSONObject(sbResult.toString())
                // getString throws JSONException when the key is missing, for example on an error
                // response, and that routes to the catch, which hides the loading dialog.
                val accessToken = jsonObject.getString("access_token")
                val openid = jsonObject.getString("openid")
                activity.fetchUserInfo(accessToken, openid)
            } catch (e: Exception) {
                e.printStackTrace()
                // The loading dialog belongs to the UI thread, so it is dismissed through
                // runOnUiThread rather than from this worker.
                activity.runOnUiThread { activity.setLoading(false) }
            } finally {
                // Runs on success and failure alike. A failure to close is only logged, so
                // disconnect is still reached.
                try {
                    bufferedReader?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                connection?.disconnect()
            }
        }.start()
    }

    /**
     * 获取微信用户信息（在调用方线程中同步请求）
     */
    private fun fetchUserInfo(accessToken: String, openId: String) {
        // Must be called off the main thread, because it does blocking HTTP I/O directly, as the
        // thread started in requestAccessToken does.
        val url = System.getProperty(GlobalConfig.WECHAT_API_PROPERTY, "https://api.weixin.qq.com/") + "sns/userinfo?" +
                "access_token=${accessToken}" +
                "&openid=${openId}"
        val activity = this
        var bufferedReader: BufferedReader? = null
        var connection: HttpURLConnection? = null
        try {
            val requestUrl = URL(url)
            connection = requestUrl.openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            bufferedReader = BufferedReader(InputStreamReader(connection.inputStream))
            val sbResult = StringBuilder()
            while (true) {
                val line = bufferedReader.readLine() ?: break
                sbResult.append(line)
            }
            val data = JSONObject(sbResult.toString())
            // The value is not kept, but getString still throws when openid is absent, which sends
            // control to the catch.
            data.getString("openid")
            val uname = data.getString("nickname")
            val sex = data.getInt("sex")
            val headImg = data.getString("headimgurl")
            val unionid = data.getString("unionid")
            activity.runOnUiThread {
                // Maps WeChat's sex field to the app's value: 1 becomes 0, and any other value,
                // such as 2 or 0, becomes 1.
                val sex1 = if (sex == 1) 0 else 1
                // The presenter is called on the UI thread; loading stays visible until it calls
                // back through onLoginSuccess, onLoginFailed or onWechatPhoneRequired.
                activity.presenter?.loginWithWechat(unionid, uname, headImg, sex1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            activity.runOnUiThread { activity.setLoading(false) }
        } finally {
            try {
                bufferedReader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            connection?.disconnect()
        }
    }

    /**
     * 加载上次保存的账号
     */
    private fun loadSavedAccount() {
        // Resets the touch-ignore list to exactly the two inputs, so repeated calls do not add
        // duplicates.
        getTouchIgnoreViews().clear()
        getTouchIgnoreViews().add(accountInput!!)
        getTouchIgnoreViews().add(passwordInput!!)
        savedAccounts = PersistenceAccountStore.getAccounts()
        val phone = DataController.getPhone()
        // Prefers the saved account whose account matches the current phone, otherwise falls back
        // to the first saved one. With no saved accounts, account is null and both inputs are set
        // from null.
        var account = savedAccounts?.firstOrNull { it.account == phone }
        if (account == null && savedAccounts!!.isNotEmpty()) {
            account = savedAccounts!![0]
        }
        accountInput?.setText(account?.account)
        passwordInput?.setText(account?.pwd)
        // Called here so the restored password starts out masked, since passwordVisible starts as
        // false.
        updatePasswordView()
    }

    /**
     * 登录按钮点击
     */
    private fun onLoginClick(activity: LoginActivity, view: View) {
        // When an input is null, toString on the null text gives the string "null", which passes
        // the empty check.
        val account = activity.accountInput?.text.toString()
        val pwd = activity.passwordInput?.text.toString()
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(activity, "请输入手机号码")
            return
        }
        // Only a minimum length is checked: "1380013800" (10 chars) is rejected, while anything of
        // 11 or more characters passes to the next check.
        if (account.length < 11) {
            ToastUtils.show(activity, "请输入正确的手机号码")
            return
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show(activity, "请输入密码")
            return
        }
        if (activity.privacyCheckBox?.isChecked == false) {
            ToastUtils.show(activity, "请阅读并同意《用户协议和隐私策略》")
            return
        }
        activity.setLoading(true)
        // Loading stays on until the presenter reports through one of the View callbacks.
        activity.presenter?.loginWithPassword("password", account, pwd)
    }

    override fun onLoginSuccess(code: Int, msg: String?) {
        setLoading(false)
        // Records consent only after a successful login, which is what initView later reads to
        // pre-tick the checkbox.
        MmkvStore.putBoolean("check_privacy", true)
        val user = DataController.getUser()
        // 判断是否完成用户设置
        if (TextUtils.isEmpty(user?.penName) || TextUtils.isEmpty(user?.address) || TextUtils.isEmpty(user?.interest)) {
            PersonalSettingActivity.start(this, PersonalSettingActivity.MODE_FROM_MAIN)
            finish()
        } else {
            MainTabActivity.start(this)
            finish()
        }
    }

    override fun onWechatPhoneRequired(unionid: String) {
        setLoading(false)
        // Clears the account and data state from the WeChat attempt before the bind-phone screen
        // starts, with the unionid passed along for binding.
        AccountManager.clear()
        DataController.clear()
        PhoneVerifyActivity.startForResult(this, PhoneVerifyActivity.TYPE_BIND_PHONE, unionid)
    }

    override fun finish() {
        // Dismisses any dialog still showing before the activity window goes away.
        agreementDialog?.dismiss()
        privacyDialog?.dismiss()
        super.finish()
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) showDialog() else dismissDialog()
    }

    override fun onLoginFailed(type: Int, code: Int, msg: String?) {
        // Clears the stored account and data state, so a failed attempt leaves no partial session
        // behind.
        setLoading(false)
        ToastUtils.show(this, msg)
        AccountManager.clear()
        DataController.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var param: String? = null
        when (requestCode) {
            // Only request code 504 is handled. An OK result with a non-empty authCode extra
            // starts login, and any other result is ignored.
            504 -> {
                if (resultCode == RESULT_OK) {
                    param = data?.getStringExtra("authCode")
                    if (!param.isNullOrEmpty()) {
                        setLoading(true)
                        presenter?.loginWithAuthCode(param)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getSystemBar()?.setBarColor(resources.getColor(R.color.color22))
        // initView must come first, because loadSavedAccount uses the views it assigns.
        initView()
        loadSavedAccount()
    }

    /**
     * Backing list for getTouchIgnoreViews; its contents are set in loadSavedAccount.
     */
    private val views = arrayListOf<View>()

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun getTouchIgnoreViews(): ArrayList<View> = views

    override fun getViewHelper(): EventSubscriber {
        return object : EventListener() {

            /**
             * Delivered on the main thread, so requestAccessToken can show the loading dialog
             * before it starts its own worker thread.
             */
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(eventInstance: WechatCodeEvent) {
                // 处理微信授权回调
                requestAccessToken(eventInstance.code)
            }
        }
    }

    /**
     * Both launchers start the activity with an explicit Intent.
     */
    companion object Launcher {
        /**
         * 启动登录页
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }

        /**
         * 启动登录页并清除任务栈
         */
        fun startClearTask(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK.
            // Together they remove the existing task's activities and make the login page the new
            // root.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
