/*
 * Collects a postcard application form for one recruit id and submits it through the presenter.
 * start puts the id into the launching intent and starts this screen for a result with request
 * code 504, and onCreate reads the id back before wiring the views. The commit button checks six
 * fields in a fixed order and calls applyPostcard only when all of them are non-empty. The
 * presenter answers through showLoading, showError or onSubmitSuccess, and on success RESULT_OK
 * goes back to the caller before the screen closes.
 */
package com.calrovik.islangpost.ui.recruit.apply

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.calrovik.islangpost.R
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.util.ClickThrottle
import kotlinx.android.synthetic.main.activity_recruit_apply_postcard.*
import app.parcel3.ParcelPresenter
import app.parcel3.PostcardApplyView
import app.util2.ToastUtils

class PostcardApplyActivity : BaseActivity<PostcardApplyView, ParcelPresenter>(),
    PostcardApplyView {

    /**
     * Stays 0 when the intent has no extras or no such key, and is sent to applyPostcard as it is.
     */
    private var recruitId: Long = 0

    /**
     * Holds the six edit fields, handed to the base class through getTouchIgnoreViews and filled
     * in initView.
     */
    private val inputViews: ArrayList<View> = ArrayList()

    override fun getTouchIgnoreViews(): ArrayList<View> {
        return inputViews
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recruit_apply_postcard
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recruitId = readRecruitId(this)
        initView()
        loadData()
    }

    private fun initView() {
        ivBack.setOnClickListener { finish() }
        tvCommit.setOnClickListener {
            // 判断连续的有效点击
            if (!ClickThrottle.isValidClick()) {
                return@setOnClickListener
            }
            // Text is read at tap time and not trimmed, so a field holding only spaces passes the
            // empty check.
            val sender = etSender.text.toString()
            val recipient = etRecipients.text.toString()
            val recipientAddress = etRecipientAddress.text.toString()
            val recipientPhone = etRecipientPhone.text.toString()
            val recipientPostcode = etRecipientPostcode.text.toString()
            val reason = etReason.text.toString()
            // Only the first empty field, checked top to bottom, gets a prompt. For example, with
            // the sender filled and the recipient empty, the recipient prompt shows and nothing is
            // submitted.
            when {
                TextUtils.isEmpty(sender) -> {
                    ToastUtils.show(this, "请输入寄件人姓名")
                }
                TextUtils.isEmpty(recipient) -> {
                    ToastUtils.show(this, "请输入收件人姓名")
                }
                TextUtils.isEmpty(recipientAddress) -> {
                    ToastUtils.show(this, "请输入收件人地址")
                }
                TextUtils.isEmpty(recipientPhone) -> {
                    ToastUtils.show(this, "请输入收件人手机号码")
                }
                TextUtils.isEmpty(recipientPostcode) -> {
                    ToastUtils.show(this, "请输入收件人邮编")
                }
                TextUtils.isEmpty(reason) -> {
                    ToastUtils.show(this, "请输入您的报名理由")
                }
                else -> {
                    // If presenter is null, a valid tap does nothing.
                    presenter?.applyPostcard(
                        recruitId,
                        sender,
                        recipient,
                        recipientAddress,
                        recipientPhone,
                        recipientPostcode,
                        reason
                    )
                }
            }
        }
        // Cleared first so that a repeat call to initView does not add the fields twice.
        getTouchIgnoreViews().clear()
        getTouchIgnoreViews().apply {
            add(etSender)
            add(etRecipients)
            add(etRecipientAddress)
            add(etRecipientPhone)
            add(etRecipientPostcode)
            add(etReason)
        }
    }

    private fun loadData() {

    }

    override fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            showLoadingDialog()
        } else {
            dismissDialog()
        }
    }

    override fun showError(errorCode: Int, errorMsg: String?) {
        ToastUtils.show(this, errorMsg)
    }

    override fun onSubmitSuccess(code: Int, msg: String?) {
        ToastUtils.show(this, msg)
        // The empty Intent carries no data; the caller only sees RESULT_OK for request code 504.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    companion object {

        private const val RECRUIT_ID_EXTRA = "recruit_id"

        fun start(activity: Activity, recruitId: Long) {
            val bundle = Bundle()
            bundle.putLong(RECRUIT_ID_EXTRA, recruitId)
            val intent = Intent(activity, PostcardApplyActivity::class.java)
            intent.putExtras(bundle)
            // The caller has to match 504 in its onActivityResult; RecruitDetailActivity checks
            // for this code.
            activity.startActivityForResult(intent, 504)
        }

        private fun readRecruitId(activity: Activity): Long {
            val bundleData = activity.intent?.extras ?: return 0
            return bundleData.getLong(RECRUIT_ID_EXTRA)
        }

    }
}
