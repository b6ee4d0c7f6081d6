/*
 * Lets a user choose a new password after a captcha step. The companion's start puts a captcha
 * certificate and a phone number into the launching Intent, and onCreate reads the certificate
 * back, closing the screen at once if it is missing or empty. initView wires two password fields
 * to clear buttons whose visibility follows text and focus, and the confirm button runs local
 * checks before passing the certificate, both passwords and the phone to the presenter. The
 * presenter answers through onResetPasswordSuccess, which toasts and closes, or
 * onResetPasswordError, which only toasts. collectIgnoredViews must run after initView, because it
 * dereferences the views that initView looks up.
 */
package com.calrovik.islangpost.ui.login.pwd_reset

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.password.PwdResetView
import app.password.ResetPasswordPresenter
import app.util2.ToastUtils
import com.calrovik.islangpost.R
import com.calrovik.islangpost.frame.BaseActivity

class PwdResetActivity: BaseActivity<PwdResetView, ResetPasswordPresenter>(), PwdResetView {

    companion object PwdResetNavigator {

        /**
         * Shared by start and readCaptchaCertificate. If only one side changes, onCreate reads an
         * empty certificate and finishes immediately.
         */
        private const val CAPTCHA_CERTIFICATE_KEY = "captchaCertificate"

        /**
         * 页面导航
         */
        fun start(context: Context, captchaCertificate: String, phone: String) {
            val b = Bundle()
            b.putString(CAPTCHA_CERTIFICATE_KEY, captchaCertificate)
            // The literal "phone" key is read back in submitNewPassword through
            // intent.getStringExtra("phone"). The two strings must match, or an empty phone is
            // sent to the presenter.
            b.putString("phone", phone)
            val intent = Intent(context, PwdResetActivity::class.java)
            intent.putExtras(b)
            context.startActivity(intent)
        }

        /**
         * 读取启动本页面时传入的参数，缺失时返回空字符串
         */
        private fun readCaptchaCertificate(activity: Activity): String {
            // Each step is null-safe, so a missing intent, extras bundle or key all yield "".
            // onCreate treats that as a reason to close the screen.
            return activity.intent?.extras?.getString(CAPTCHA_CERTIFICATE_KEY) ?: ""
        }
    }

    /******************************************************************************
     ************************  private field and method   *************************
     *****************************************************************************/
    private var etPwd: EditText? = null
    private var etRepeatPwd: EditText? = null

    private var clearPwdButton: ImageView? = null
    private var clearRepeatPwdButton: ImageView? = null

    private var confirmView: TextView? = null

    /**
     * Assigned in onCreate before initView runs. Once the confirm button exists, it is non-empty,
     * which is what the !! in submitNewPassword relies on.
     */
    private var captchaCertificate: String? = null

    /**
     * getTouchIgnoreViews returns this same list instance, so the base class sees whatever
     * collectIgnoredViews has put in it.
     */
    private val ignoredViews = ArrayList<View>()

    /**
     * 初始化界面
     */
    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // apply returns the TextView itself, so confirmView receives the looked-up view with the
        // click listener already attached. The `this?` check tolerates a failed lookup.
        confirmView = findViewById<TextView>(R.id.tvConfirm).apply {
            this?.setOnClickListener {
                submitNewPassword()
            }
        }

        clearPwdButton = findViewById(R.id.ivClearPwd)
        clearRepeatPwdButton = findViewById(R.id.ivClearRepeatPwd)

        etPwd = findViewById(R.id.etPwd)
        etRepeatPwd = findViewById(R.id.etRepeatPwd)

        clearPwdButton?.setOnClickListener {
            etPwd?.setText(null)
        }
        clearRepeatPwdButton?.setOnClickListener {
            etRepeatPwd?.setText(null)
        }

        etPwd?.apply {
            addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // `or` is the non-short-circuit Boolean infix, so both sides are evaluated.
                    // For example, typing "a" into a focusable field shows the button, and tapping
                    // the clear button sets the text to null, which empties the field and hides
                    // the button again.
                    clearPwdButton?.visibility = if (s!!.isEmpty() or !etPwd!!.isFocusable) View.GONE else View.VISIBLE
                }
            })

            // Focus also drives visibility. Gaining focus shows the button only when the field
            // already has text, and losing focus always hides it.
            setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    clearPwdButton?.visibility = if (etPwd!!.text.isEmpty()) View.GONE else View.VISIBLE
                } else {
                    clearPwdButton?.visibility = View.GONE
                }
            }
        }

        // Same text and focus rules as the first field, applied to the repeat field and its own
        // clear button.
        etRepeatPwd?.apply {
            addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    clearRepeatPwdButton?.visibility = if (s!!.isEmpty() or !etRepeatPwd!!.isFocusable) View.GONE else View.VISIBLE
                }
            })

            setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    clearRepeatPwdButton?.visibility = if (etRepeatPwd!!.text.isEmpty()) View.GONE else View.VISIBLE
                } else {
                    clearRepeatPwdButton?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 收集触摸时忽略的控件：两个输入框及其清除按钮
     */
    private fun collectIgnoredViews() {
        // Cleared first so that a repeated call does not add duplicate entries.
        ignoredViews.clear()

        // Each !! throws if the layout lacks that id, so this must run after initView has assigned
        // the fields.
        ignoredViews.add(clearPwdButton!!)
        ignoredViews.add(clearRepeatPwdButton!!)
        ignoredViews.add(etPwd!!)
        ignoredViews.add(etRepeatPwd!!)
    }

    /**
     * 提交新的用户密码
     */
    private fun submitNewPassword() {
        // Kotlin's Any?.toString() turns a null field into the text "null" rather than an empty
        // string.
        val newPwd = etPwd?.text.toString()
        val repeatNewPwd = etRepeatPwd?.text.toString()

        // Checks run in order: empty new password, empty repeat, mismatch, then length. The first
        // failure toasts and stops. For example, "abcdef"/"abcdeg" stops at the mismatch, while
        // "abc"/"abc" passes the match check and stops at length.
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.show(this, "新密码不能为空")
            return
        }
        if (TextUtils.isEmpty(repeatNewPwd)) {
            ToastUtils.show(this, "新密码不能为空")
            return
        }
        if (newPwd != repeatNewPwd) {
            ToastUtils.show(this, "新密码与确认密码不一致")
            return
        }
        // Length counts UTF-16 chars, so "abcdef" (6) passes and "abcde" (5) is rejected.
        if(newPwd.length < 6) {
            ToastUtils.show(this,"密码必须至少有6个字符")
            return
        }
        // The `!!` relies on the onCreate guard, and the phone falls back to "" when the extra is
        // absent.
        presenter.resetPassword(captchaCertificate!!, newPwd, repeatNewPwd, intent.getStringExtra("phone") ?: "")
    }


    /******************************************************************************
     ************************  override function          ***********************
     *****************************************************************************/

    override fun getTouchIgnoreViews(): ArrayList<View> {
        return ignoredViews
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 读取启动本页面时传递过来的参数
        captchaCertificate = readCaptchaCertificate(this)
        // finish() does not stop onCreate by itself, so the return is needed. It skips initView
        // and collectIgnoredViews, leaving every view field null.
        if(TextUtils.isEmpty(captchaCertificate)) {
           // 参数为空时直接关闭页面
           finish()
            return
        }

        initView()
        collectIgnoredViews()
    }

    override fun showLoading(isShow: Boolean) {
        if(isShow) {
            // Shows the base class's dialog with an empty message.
            super.showDialog("")
        } else {
            super.dismissDialog()
        }
    }

    /**
     * 重设密码成功时回调
     */
    override fun onResetPasswordSuccess(code: Int, errorMsg: String, pwd: String) {
        // The message shown on success arrives in errorMsg, and code and pwd are not used.
        // finish() then returns to the previous screen.
        ToastUtils.show(this, errorMsg)
        finish()
    }

    /**
     * 重设密码出错时回调
     */
    override fun onResetPasswordError(code: Int, errorMsg: String) {
        // The screen stays open so the user can edit the fields and submit again.
        ToastUtils.show(this, errorMsg)
    }

    /******************************************************************************
     ************************  -------------------------  ***********************
     *****************************************************************************/

    /**
     * 获取此Activity的内容布局ID
     */
    override fun getLayoutId(): Int {
        // This layout must contain every id looked up in initView, or collectIgnoredViews will
        // throw.
        return R.layout.activity_pwd_setting
    }
}
