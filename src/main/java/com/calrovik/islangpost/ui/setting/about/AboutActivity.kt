/*
 * Runs the About screen, filling in a fixed version label and wiring rows for a version check, a
 * contact dialog, and the privacy-policy and user-agreement dialogs. Tapping the version row asks
 * UpdateVersionPresenter to check, and the presenter reports back through showLoading,
 * onVersionError and onVersionChecked. An update it finds is posted on EventBus rather than
 * handled here. The privacy and agreement dialogs are built on first tap, kept in fields for
 * reuse, and dismissed in finish.
 */
package com.calrovik.islangpost.ui.setting.about

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.UpdateVersion
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.widget.dialog.base.BaseDialog2
import app.dialog.AgreementDialog
import app.dialog.PrivacyDialog
import event.UpdateVersionEvent
import org.greenrobot.eventbus.EventBus
import app.update.UpdateVersionPresenter
import app.update.UpdateView
import app.util2.ToastUtils

class AboutActivity : BaseActivity<UpdateView, UpdateVersionPresenter>(), UpdateView {

    private var privacyDialog: PrivacyDialog? = null

    private var agreementDialog: AgreementDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_setting_about
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Dismisses whichever cached dialogs were created before finishing, so neither stays open over
     * the closing activity; a dialog never opened is still null and is skipped.
     */
    override fun finish() {
        if (agreementDialog != null) {
            agreementDialog!!.dismiss()
        }
        if (privacyDialog != null) {
            privacyDialog!!.dismiss()
        }
        super.finish()
    }

    /**
     * Shows the presenter's error message as a toast; the code is not used.
     */
    override fun onVersionError(code: Int, msg: String?) {
        ToastUtils.show(this, msg)
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            showDialog()
        } else {
            dismissDialog()
        }
    }

    /**
     * ivBack and the four TextViews are dereferenced without ?. and must all exist in
     * activity_setting_about.
     */
    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { v: View? -> onBackClick(v) }
        findViewById<TextView>(R.id.tvVersion).setText("Version 2.1.0")
        findViewById<TextView>(R.id.tvVersionUpdate).setOnClickListener { v: View? -> onVersionUpdateClick(v) }

        findViewById<TextView>(R.id.tvContactWay).setOnClickListener { v: View? -> showContactDialog(v) }

        findViewById<TextView>(R.id.tvPrivacy).setOnClickListener { v: View? -> showPrivacyPolicy(v) }

        findViewById<TextView>(R.id.tvAgreement).setOnClickListener { v: View? -> showUserAgreement(v) }
    }

    private fun onBackClick(v: View?) {
        finish()
    }

    private fun onVersionUpdateClick(v: View?) {
        // Does nothing if no presenter is attached; otherwise the answer arrives later through
        // onVersionChecked or onVersionError.
        presenter?.checkVersion()
    }

    private fun showContactDialog(v: View?) {
        val builder = BaseDialog2.Builder(this)
        builder.setTitle("联系方式")
        // Left gravity, together with trimIndent stripping the common indentation from the text
        // below, keeps both message lines flush left rather than centred and indented.
        builder.setContentGravity(Gravity.LEFT)
        builder.setMessage("""
            联系电话：0000-12345678
            联系地址：示例省示例市示例路1号
            """.trimIndent())
        // Both buttons only dismiss, since the dialog just displays information.
        builder.setNegativeListener { d: DialogInterface, which: Int -> onContactCancel(d, which) }
        builder.setPositiveListener { d: DialogInterface, which: Int -> onContactConfirm(d, which) }
        builder.build().show()
    }

    private fun onContactCancel(d: DialogInterface, which: Int) {
        d.dismiss()
    }

    private fun onContactConfirm(d: DialogInterface, which: Int) {
        d.dismiss()
    }

    private fun showPrivacyPolicy(v: View?) {
        // Built on the first tap and reused afterwards, so finish has a single instance to
        // dismiss.
        if (privacyDialog == null) {
            privacyDialog = PrivacyDialog.PrivacyDialogBuilder(this).build()
        }
        privacyDialog?.show()
    }

    private fun showUserAgreement(v: View?) {
        if (agreementDialog == null) {
            agreementDialog = AgreementDialog.AgreementDialogBuilder(this).build()
        }
        agreementDialog?.show()
    }

    override fun onVersionChecked(code: Int, msg: String?, result: UpdateVersion?) {
        // With no result, the presenter's message is all there is to show.
        if (result == null) {
            ToastUtils.show(this, msg)
        } else {
            // Only GUIDE_UPDATE and FORCE_UPDATE are broadcast as an update event for another
            // component to handle; any other type means no update is offered, and only the message
            // is shown.
            if ((UpdateVersion.GUIDE_UPDATE == result.updateType) || (UpdateVersion.FORCE_UPDATE == result.updateType)) {
                EventBus.getDefault().post(UpdateVersionEvent(result))
            } else {
                ToastUtils.show(this, msg)
            }
        }
    }

    companion object {

        /**
         * Starts the screen with no extras, and nothing in this activity reads any.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }
}
