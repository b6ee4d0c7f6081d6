/*
 * Registration screen: the user enters a phone number, requests an SMS captcha, types a password
 * twice, ticks an agreement checkbox and submits. initView attaches click handlers that validate
 * locally before calling the presenter's sendCode or register. The presenter reports back through
 * the four callbacks. A successful captcha send starts a 60-second CodeCountDownTimer that
 * disables the captcha button. The privacy and agreement dialogs are built on first tap and
 * reused, and their buttons set or clear the checkbox. finish() dismisses both dialogs and cancels
 * the timer before closing.
 */
package com.calrovik.islangpost.ui.login.register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.account2.RegisterPresenter
import app.account2.RegisterView
import app.dialog.AgreementDialog
import app.dialog.PrivacyDialog
import app.util2.ToastUtils
import com.calrovik.islangpost.R
import com.calrovik.islangpost.frame.BaseActivity

class RegisterActivity : BaseActivity<RegisterView, RegisterPresenter>(), RegisterView {

    /**
     * 倒计时
     */
    inner class CodeCountDownTimer(time: Long, interval: Long): CountDownTimer(time, interval) {
        override fun onFinish() {
            captchaButton?.isEnabled = true
            captchaButton?.text = "获取验证码"
            // Clearing the field lets a later onSendCaptchaSuccess start a fresh countdown.
            countDownTimer = null
        }

        override fun onTick(millisUntilFinished: Long) {
            captchaButton?.isEnabled = false
            // Integer division truncates, so 59999 ms remaining shows as "59s后重试". The button
            // stays disabled on every tick.
            captchaButton?.text = "${millisUntilFinished/1000}s后重试"
        }
    }

    companion object RegisterNavigator {

        fun start(context: Context) {
            context.startActivity(Intent(context, RegisterActivity::class.java))
        }
    }

    /******************************************************************************
     ************************  private field and method   *************************
     *****************************************************************************/

    private var countDownTimer: CodeCountDownTimer? = null

    private var accountInput: EditText? = null
    private var captchaInput: EditText? = null
    private var captchaButton: TextView? = null
    private var pwdInput: EditText? = null
    private var repeatPwdInput: EditText? = null
    private var agreedCheckBox: CheckBox? = null

    private var privacyDialog: PrivacyDialog? = null
    private var agreementDialog: AgreementDialog? = null

    private val ignoredViews = ArrayList<View>()

    /**
     * 初始化界面
     */
    private fun initView() {

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // Checks run in order: phone present, phone length, captcha, both passwords present,
        // passwords equal, password length, agreement ticked. The first failure toasts and stops
        // the click.
        findViewById<TextView>(R.id.tvRegister).setOnClickListener {
            val account = accountInput?.text.toString()
            val captcha = captchaInput?.text.toString()
            val pwd = pwdInput?.text.toString()
            val repeatPwd = repeatPwdInput?.text.toString()

            if(TextUtils.isEmpty(account)) {
                ToastUtils.show(this, "请输入手机号码")
                return@setOnClickListener
            }
            // Only a minimum length is enforced. Any text of 11 or more characters passes, and
            // "1234567890" (10) is rejected.
            if(account.length < 11) {
                ToastUtils.show(this, "请输入正确的手机号码")
                return@setOnClickListener
            }
            if(TextUtils.isEmpty(captcha)) {
                ToastUtils.show(this, "请输入验证码")
                return@setOnClickListener
            }
            if(TextUtils.isEmpty(pwd)) {
                ToastUtils.show(this, "新密码不能为空")
                return@setOnClickListener
            }
            if(TextUtils.isEmpty(repeatPwd)) {
                ToastUtils.show(this, "新密码不能为空")
                return@setOnClickListener
            }
            if(pwd != repeatPwd) {
                ToastUtils.show(this, "新密码与确认密码不一致")
                return@setOnClickListener
            }
            if(pwd.length < 6) {
                ToastUtils.show(this,"密码必须至少有6个字符")
                return@setOnClickListener
            }
            // Comparing with false means a checkbox missing from the layout (null) skips this
            // check.
            if(agreedCheckBox?.isChecked == false) {
                ToastUtils.show(this, "请阅读并同意《用户协议和隐私策略》")
                return@setOnClickListener
            }

            // Looked up at click time rather than cached, and not validated, so an empty
            // invitation code is passed through as is.
            val invitationCode = findViewById<EditText>(R.id.etInvitationCode)?.text.toString()
            presenter?.register(account, captcha, pwd, repeatPwd, invitationCode)
        }

        accountInput = findViewById(R.id.etAccount)
        captchaInput = findViewById(R.id.etCaptcha)
        // Applies the same two phone checks as registration, without checking the other fields.
        // After a successful send, the timer keeps this button disabled until the countdown ends.
        captchaButton = findViewById<TextView>(R.id.tvGetCaptcha)?.apply {
            setOnClickListener {
                val account = accountInput?.text.toString()
                if(TextUtils.isEmpty(account)) {
                    ToastUtils.show(this@RegisterActivity, "请输入手机号码")
                    return@setOnClickListener
                }
                if(account.length < 11) {
                    ToastUtils.show(this@RegisterActivity, "请输入正确的手机号码")
                    return@setOnClickListener
                }
                presenter?.sendCode(account)
            }
        }

        pwdInput = findViewById<EditText>(R.id.etPwd)
        repeatPwdInput = findViewById<EditText>(R.id.etRepeatPwd)
        agreedCheckBox = findViewById<CheckBox>(R.id.checkbox)


        // Built only on the first tap and reused afterwards. "同意" ticks the shared checkbox and
        // "暂不使用" unticks it, and both buttons dismiss the dialog.
        findViewById<TextView>(R.id.tvPrivacy).setOnClickListener {
            if (privacyDialog == null) {
                privacyDialog = (PrivacyDialog.PrivacyDialogBuilder(this)
                    .setPositiveTextColor(R.color.color12)
                    .setPositiveText("同意")
                    .setPositiveListener { dialog, which ->
                        agreedCheckBox?.isChecked = true
                        dialog.dismiss()
                    }
                    .setNegativeTextColor(R.color.color2)
                    .setNegativeText("暂不使用")
                    .setNegativeListener { dialog, which ->
                        agreedCheckBox?.isChecked = false
                        dialog.dismiss()
                    } as PrivacyDialog.PrivacyDialogBuilder)
                    .build()
            }
            privacyDialog?.show()
        }

        // A separate dialog from the privacy one, but it drives the same checkbox, so whichever
        // dialog answered last decides its state.
        findViewById<TextView>(R.id.tvAgreement).setOnClickListener {
            if (agreementDialog == null) {
                agreementDialog = (AgreementDialog.AgreementDialogBuilder(this)
                    .setPositiveTextColor(R.color.color12)
                    .setPositiveText("同意")
                    .setPositiveListener { dialog, which ->
                        agreedCheckBox?.isChecked = true
                        dialog.dismiss()
                    }
                    .setNegativeTextColor(R.color.color2)
                    .setNegativeText("暂不使用")
                    .setNegativeListener { dialog, which ->
                        agreedCheckBox?.isChecked = false
                        dialog.dismiss()
                    } as AgreementDialog.AgreementDialogBuilder)
                    .build()
            }
            agreementDialog?.show()
        }
    }

    /**
     * 收集触摸时忽略的控件：各输入框及获取验证码按钮
     */
    private fun collectIgnoredViews() {
        // Cleared first so that repeated calls do not add duplicate entries. The checkbox and
        // invitation field are not included.
        ignoredViews.clear()

        // Each !! throws if initView could not find that view, so this must run after initView.
        ignoredViews.add(accountInput!!)
        ignoredViews.add(captchaInput!!)
        ignoredViews.add(captchaButton!!)
        ignoredViews.add(pwdInput!!)
        ignoredViews.add(repeatPwdInput!!)
    }

    /******************************************************************************
     ************************  override function          ***********************
     *****************************************************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getSystemBar() may return null, in which case the status bar colour is left unchanged.
        getSystemBar()?.setStatusBarColor(resources.getColor(R.color.color22))

        initView()
        collectIgnoredViews()
    }

    override fun finish() {
        // Dialogs are dismissed and the timer is cancelled here so that neither can call back into
        // views after the screen closes.
        agreementDialog?.dismiss()
        privacyDialog?.dismiss()
        countDownTimer?.cancel()
        countDownTimer = null
        super.finish()
    }

    override fun getTouchIgnoreViews(): ArrayList<View> {
        return ignoredViews
    }

    override fun showLoading(isShow: Boolean) {
        if(isShow) {
            super.showDialog("")
        } else {
            super.dismissDialog()
        }
    }

    override fun onSendCaptchaSuccess(code: Int, errorMsg: String, phone: String) {
        // The toast uses the phone number from the callback, not the current text of the input
        // field.
        ToastUtils.show(this, "已将验证码发送到手机号:$phone")
        // A second success while a countdown is already running does not restart it.
        if(countDownTimer == null) {
            // A total of 60000 ms with ticks every 1000 ms gives about 60 button updates before
            // onFinish re-enables it.
            countDownTimer = CodeCountDownTimer(60000, 1000)
            countDownTimer!!.start()
        }
    }

    override fun onRegisterSuccess(code: Int, errorMsg: String) {
        // On success the screen just closes. No toast is shown, and errorMsg is not used.
        finish()
    }

    override fun onSendCaptchaError(code: Int, errorMsg: String) {
        // No timer is started, so the captcha button stays enabled for another try.
        ToastUtils.show(this, errorMsg)
    }

    override fun onRegisterError(code: Int, errorMsg: String) {
        ToastUtils.show(this, errorMsg)
    }

    /******************************************************************************
     ************************  -------------------------  ***********************
     *****************************************************************************/

    /**
     * 获取此Activity的内容布局ID
     */
    override fun getLayoutId(): Int {
        // This layout must contain every id looked up in initView and in the invitation-code
        // lookup.
        return R.layout.activity_register
    }
}
