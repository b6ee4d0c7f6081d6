/*
 * Shows the phone number of the account being closed and, once the user confirms a dialog, asks
 * the presenter to close it using the captcha certificate passed in at launch. Launcher.start
 * packs the phone and the certificate into the intent extras, and onCreate reads them back. If
 * either one is missing or empty, onCreate finishes the activity before initView runs. The
 * presenter reports back through onError, onCloseSuccess and setLoading. On success the stored
 * account for the phone is removed and AppBootstrap.logout is called.
 */
package com.calrovik.islangpost.ui.login.close_account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import app.account.PersistenceAccountStore
import app.startup.AppBootstrap
import app.util2.ToastUtils
import com.calrovik.islangpost.R
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.widget.dialog.base.BaseDialog2
import closeaccount.CloseAccountPresenter
import closeaccount.CloseAccountView

class CloseAccountActivity : BaseActivity<CloseAccountView, CloseAccountPresenter>(),
    CloseAccountView {

    /**
     * Both fields are filled from the intent extras in onCreate before initView runs.
     */
    private var phone: String? = null
    private var captchaCertificate: String? = null

    companion object Launcher {
        private const val PHONE_KEY = "phone"
        private const val CAPTCHA_CERTIFICATE_KEY = "captchaCertificate"

        /**
         * Returns "" when the intent, its extras or the key is absent, so the emptiness check in
         * onCreate covers all three cases.
         */
        private fun Activity.readPhone(): String {
            return intent?.extras?.getString(PHONE_KEY) ?: ""
        }

        private fun Activity.readCaptchaCertificate(): String {
            return intent?.extras?.getString(CAPTCHA_CERTIFICATE_KEY) ?: ""
        }

        /**
         * The keys used here must match the ones read by readPhone and readCaptchaCertificate, or
         * onCreate will find empty values and finish at once.
         */
        fun start(context: Context, phone: String, captchaCertificate: String) {
            val bundle = Bundle().apply {
                putString(PHONE_KEY, phone)
                putString(CAPTCHA_CERTIFICATE_KEY, captchaCertificate)
            }
            val intent = Intent(context, CloseAccountActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tvAccount).text = phone

        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            BaseDialog2.BaseDialogBuilder(this).run {
                title("温馨提示")
                message("注销账户会永久删除账号中的所有记录，确认注销吗？")
                negativeButton { dialog, _ ->
                    dialog.dismiss()
                }
                positiveButton { dialog, _ ->
                    dialog.dismiss()
                    // The non-null assertion depends on onCreate having finished the activity
                    // whenever the certificate was empty, since initView is only reached
                    // otherwise.
                    presenter.closeAccount(captchaCertificate!!)
                }
                create().show()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_close_account
    }

    override fun onError(code: Int, errorMsg: String) {
        ToastUtils.show(this, errorMsg)
    }

    override fun onCloseSuccess(code: Int, errorMsg: String) {
        ToastUtils.show(this, errorMsg)

        // The stored account entry is keyed by the phone passed at launch.
        PersistenceAccountStore.removeAccount(phone ?: "")
        AppBootstrap.logout(this, 0)
    }

    /**
     * Maps the presenter's loading state onto BaseActivity's progress dialog.
     */
    override fun setLoading(show: Boolean) {
        if (show) {
            showDialog()
        } else {
            dismissDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        phone = readPhone()
        captchaCertificate = readCaptchaCertificate()
        // TextUtils.isEmpty is true for both null and "", and returning here skips initView, so no
        // click listeners are ever attached.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(captchaCertificate)) {
            finish()
            return
        }

        initView()
    }

}
