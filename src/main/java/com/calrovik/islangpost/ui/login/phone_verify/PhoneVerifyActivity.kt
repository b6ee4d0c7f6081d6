/*
 * Verifies a phone number with an SMS captcha for one of four flows, chosen by an int extra that
 * onCreate reads before building the screen. onCreate stores verifyType, initView wires the title
 * and listeners, and collectViews gathers views into viewList, which getTouchIgnoreViews hands to
 * BaseActivity. The captcha button asks the presenter to send a code, and onCaptchaSent starts a
 * 60-second CaptchaTimer that locks the button. The confirm button calls bindPhone for the bind
 * flow and verifyPhone otherwise. The presenter answers through the PhoneVerifyView callbacks,
 * which show a toast, return an authCode result, or open the next screen and finish.
 */
package com.calrovik.islangpost.ui.login.phone_verify

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.calrovik.islangpost.R
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.login.close_account.CloseAccountActivity
import com.calrovik.islangpost.ui.login.pwd_reset.PwdResetActivity

import java.util.ArrayList

import app.util2.ToastUtils

import phoneverify.PhoneVerifyPresenter
import phoneverify.PhoneVerifyView

class PhoneVerifyActivity : BaseActivity<PhoneVerifyView, PhoneVerifyPresenter>(), PhoneVerifyView {
    private var phoneInput: EditText? = null
    private var clearAccountButton: ImageView? = null
    private var captchaInput: EditText? = null
    private var captchaButton: TextView? = null
    private var confirmButton: TextView? = null
    /**
     * Null means no countdown is running. onCaptchaSent starts a timer only while this is null,
     * and both onFinish and finish() set it back to null.
     */
    private var captchaTimer: CaptchaTimer? = null
    /**
     * Defaults to 0, which equals TYPE_FORGET_PWD, until onCreate reads the launching intent.
     */
    private var verifyType = 0

    /**
     * getTouchIgnoreViews returns this same list instance, and collectViews refills it in place.
     */
    private val viewList: ArrayList<View> = ArrayList()

    private fun initView() {
        val title = findViewById<TextView>(R.id.tvPwdTitle)
        // A value outside the four constants matches no branch, so the title keeps whatever text
        // the layout gives it.
        when (verifyType) {
            TYPE_FORGET_PWD -> {
                title.text = "忘记密码"
            }
            TYPE_RESET_PWD -> {
                title.text = "重置密码"
            }
            TYPE_BIND_PHONE -> {
                title.text = "绑定手机号码"
            }
            TYPE_CLOSE_ACCOUNT -> {
                title.text = "注销账号"
            }
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        val confirmButton = findViewById<TextView>(R.id.tvConfirm)
        this.confirmButton = confirmButton
        confirmButton?.setOnClickListener(
            View.OnClickListener {
                // The lambda reads the phoneInput field at click time, so it sees the value that
                // initView assigns further down.
                val phone: String = phoneInput?.text.toString()
                val captcha: String = captchaInput?.text.toString()
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(this, "请输入手机号码")
                    return@OnClickListener
                }
                // Only inputs shorter than 11 characters are rejected. A 10-character entry stops
                // here, while 12 characters or non-digit text passes on to the presenter.
                if (phone.length < 11) {
                    ToastUtils.show(this, "请输入正确的手机号码")
                    return@OnClickListener
                }
                if (TextUtils.isEmpty(captcha)) {
                    ToastUtils.show(this, "请输入验证码")
                    return@OnClickListener
                }
                if (verifyType == TYPE_BIND_PHONE) {
                    // The unionId comes from the launching intent and is "" when the screen was
                    // opened through start().
                    presenter?.bindPhone(phone, captcha, Navigator.getUnionId(this))
                } else {
                    presenter?.verifyPhone(phone, captcha)
                }
            })
        val clearAccountButton = findViewById<ImageView>(R.id.ivClearAccount)
        this.clearAccountButton = clearAccountButton
        // Clearing the text fires the TextWatcher below, which hides this button because the
        // length is now 0.
        clearAccountButton?.setOnClickListener { phoneInput?.setText(null as String?) }
        val phoneInput = findViewById<EditText>(R.id.etAccount)
        this.phoneInput = phoneInput
        phoneInput?.addTextChangedListener(object : TextWatcher {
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
                // The button shows only when the field is both non-empty and focused. `or`
                // evaluates both sides, so phoneInput must already be non-null here.
                clearAccountButton?.setVisibility(
                    if ((s!!.length == 0) or !phoneInput!!.isFocused) View.GONE else View.VISIBLE
                )
            }
        })
        // This listener covers focus changes that happen without any edit, such as leaving a
        // filled field, which hides the button.
        phoneInput?.setOnFocusChangeListener(View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                clearAccountButton?.setVisibility(
                    if (phoneInput!!.text.length == 0) View.GONE else View.VISIBLE
                )
            } else {
                clearAccountButton?.setVisibility(View.GONE)
            }
        })
        captchaInput = findViewById(R.id.etCaptcha)
        val captchaButton = findViewById<TextView>(R.id.tvGetCaptcha)
        this.captchaButton = captchaButton
        captchaButton?.setOnClickListener(
            View.OnClickListener {
                val phone = phoneInput?.text.toString()
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(this, "请输入手机号码")
                    return@OnClickListener
                }
                if (phone.length < 11) {
                    ToastUtils.show(this, "请输入正确的手机号码")
                    return@OnClickListener
                }
                // The countdown does not start here but in onCaptchaSent, so a failed send leaves
                // the button enabled.
                presenter?.sendCaptcha(phone)
            })
    }

    private fun collectViews() {
        viewList.clear()
        // Each `!!` throws if the layout lacks that id, which is why collectViews must run after
        // initView.
        viewList.add(clearAccountButton!!)
        viewList.add(phoneInput!!)
        viewList.add(captchaInput!!)
        viewList.add(captchaButton!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pwd_phone_verify
    }

    /**
     * Cancelling stops further onTick and onFinish calls on the button, and clearing the field
     * lets a later send create a fresh timer.
     */
    override fun finish() {
        super.finish()
        if (captchaTimer != null) {
            captchaTimer!!.cancel()
            captchaTimer = null
        }
    }

    override fun getTouchIgnoreViews(): ArrayList<View> {
        return viewList
    }

    override fun onPhoneError(code: Int, errorMsg: String) {
        ToastUtils.show(this, errorMsg)
    }

    /**
     * The authCode goes back to the caller with RESULT_OK. It is only read by a caller that used
     * startForResult.
     */
    override fun onBindSuccess(code: Int, msg: String, authCode: String) {
        ToastUtils.show(this, msg)
        val intent = Intent()
        intent.putExtra("authCode", authCode)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onVerifyError(code: Int, errorMsg: String) {
        ToastUtils.show(this, errorMsg)
    }

    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            showLoadingDialog()
        } else {
            dismissDialog()
        }
    }

    override fun onVerifySuccess(
        code: Int,
        msg: String,
        phone: String,
        captchaCertificate: String
    ) {
        // Every type other than TYPE_CLOSE_ACCOUNT, including TYPE_BIND_PHONE, goes to
        // PwdResetActivity here.
        if (TYPE_CLOSE_ACCOUNT == verifyType) {
            CloseAccountActivity.start(this, phone, captchaCertificate)
        } else {
            PwdResetActivity.start(this, captchaCertificate, phone)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before initView, because the title and the confirm branch both depend on
        // verifyType.
        verifyType = Navigator.getVerifyType(this)
        initView()
        collectViews()
    }

    override fun onCaptchaError(code: Int, msg: String) {
        ToastUtils.show(this, msg)
    }

    override fun onCaptchaSent(code: Int, msg: String, phone: String) {
        ToastUtils.show(this, "已将验证码发送到手机号:$phone")
        // If a second send succeeds while a countdown is running, the running countdown is kept
        // rather than restarted.
        if (captchaTimer == null) {
            // Runs for 60000 ms and ticks every 1000 ms, so the button counts down in whole
            // seconds.
            captchaTimer = CaptchaTimer(60000, 1000)
            captchaTimer!!.start()
        }
    }

    inner class CaptchaTimer : CountDownTimer {
        constructor(millisInFuture: Long, countDownInterval: Long) : super(
            millisInFuture,
            countDownInterval
        ) {
        }

        override fun onTick(millisUntilFinished: Long) {
            captchaButton?.setEnabled(false)
            captchaButton?.setTextColor(resources.getColor(R.color.color3))
            // Integer division truncates, so 45500 ms remaining shows as 45.
            captchaButton?.setText((millisUntilFinished / 1000).toString() + "s后重试")
        }

        override fun onFinish() {
            captchaButton?.setTextColor(resources.getColor(R.color.color22))
            captchaButton?.setEnabled(true)
            captchaButton?.setText("获取验证码")
            // Clearing the field lets the next onCaptchaSent create a new timer.
            captchaTimer = null
        }
    }

    /**
     * The companion is named Navigator, so the calls to Navigator.getUnionId and
     * Navigator.getVerifyType inside the class resolve here.
     */
    companion object Navigator {
        const val TYPE_FORGET_PWD = 0
        const val TYPE_RESET_PWD = 1
        const val TYPE_BIND_PHONE = 2
        const val TYPE_CLOSE_ACCOUNT = 3
        private const val VERIFY_TYPE_KEY = "verify_type"
        private const val UNIONID_KEY = "unionid"

        fun getUnionId(activity: Activity): String {
            val intent = activity.intent
            if (intent != null) {
                val bundle = intent.extras
                if (bundle != null) {
                    // A missing key, missing extras, or a null intent all fall through to "".
                    bundle.getString(UNIONID_KEY)?.let {
                        return it
                    }
                }
            }
            return ""
        }

        fun getVerifyType(activity: Activity): Int {
            val intent = activity.intent
            if (intent != null) {
                val bundle = intent.extras
                if (bundle != null) {
                    // getInt returns 0 for an absent key, which is the same as TYPE_FORGET_PWD and
                    // the same as the no-extras fallback below.
                    return bundle.getInt(VERIFY_TYPE_KEY)
                }
            }
            return 0
        }

        /**
         * This path stores no unionId and does not request a result, so a bind flow opened this
         * way passes "" to bindPhone.
         */
        fun start(context: Context, verifyType: Int) {
            val bundle = Bundle()
            bundle.putInt(VERIFY_TYPE_KEY, verifyType)
            val intent = Intent(context, PhoneVerifyActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        fun startForResult(
            activity: Activity,
            verifyType: Int,
            unionId: String
        ) {
            val bundle = Bundle()
            bundle.putInt(VERIFY_TYPE_KEY, verifyType)
            bundle.putString(UNIONID_KEY, unionId)
            val intent = Intent(activity, PhoneVerifyActivity::class.java)
            intent.putExtras(bundle)
            // The caller receives 504 as the requestCode in onActivityResult, together with the
            // authCode extra set in onBindSuccess.
            activity.startActivityForResult(intent, 504)
        }
    }
}
