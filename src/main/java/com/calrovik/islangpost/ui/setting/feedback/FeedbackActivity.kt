/*
 * Screen where the user picks complaint or suggestion, types feedback and submits it through the
 * presenter. Taps on the two tabs set feedbackType and refresh their selected state. The commit
 * tap trims the input, rejects empty text with a toast, and otherwise passes the type and text to
 * submitReply. The presenter reports back through showLoading, showError and showSuccess. The
 * header's right button opens ReplyActivity.
 */
package com.calrovik.islangpost.ui.setting.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.util2.ToastUtils
import com.calrovik.islangpost.R
import com.calrovik.islangpost.frame.BaseActivity
import reply.FeedbackView
import reply.ReplySubmitPresenter

class FeedbackActivity : BaseActivity<FeedbackView, ReplySubmitPresenter>(), FeedbackView {
    // 0 = complaint, 1 = suggestion
    private var feedbackType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // Runs after initView so the tabs match the default type 0 before any tap.
        setupData()
    }

    private fun setupData() {
        updateTabSelection()
    }

    private fun onBackClick(v: View) = finish()

    private fun onReplyClick(v: View) {
        ReplyActivity.start(this)
    }

    private fun initView() {
        findViewById<View>(R.id.ivBack).setOnClickListener { onBackClick(it) }
        findViewById<View>(R.id.tvRight).setOnClickListener { onReplyClick(it) }
        findViewById<TextView>(R.id.tvComplaint).setOnClickListener { onComplaintClick(it) }
        findViewById<TextView>(R.id.tvSuggest).setOnClickListener { onSuggestClick(it) }
        findViewById<TextView>(R.id.tvCommit).setOnClickListener { onCommitClick(it) }
    }

    private fun onComplaintClick(v: View) {
        feedbackType = 0
        updateTabSelection()
    }

    private fun onSuggestClick(v: View) {
        feedbackType = 1
        updateTabSelection()
    }

    private fun onCommitClick(v: View) {
        // Trimming turns input of only spaces into empty text, which the check below rejects.
        val content: CharSequence = findViewById<EditText>(R.id.etInput).text.trim()
        if (content.isEmpty()) {
            ToastUtils.show(this, "反馈信息不能为空哦~");
            return
        }
        // With a null presenter the safe call skips the submit, and the tap does nothing.
        presenter?.submitReply(feedbackType, content.toString())
    }

    private fun updateTabSelection() {
        // Both flags come from the one feedbackType value, so the two tabs never show as selected
        // together.
        findViewById<TextView>(R.id.tvComplaint).isSelected = feedbackType == 0
        findViewById<TextView>(R.id.tvSuggest).isSelected = feedbackType == 1
    }

    override fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            showDialog()
        } else {
            dismissDialog()
        }
    }

    override fun showError(errorCode: Int, message: String?) {
        ToastUtils.show(this, message)
    }

    override fun showSuccess(errorCode: Int, message: String?) {
        ToastUtils.show(this, message)
        // The screen closes only on success; after an error it stays open with the typed text
        // still in place.
        finish()
    }

    // ---------------------------------- Launcher ---------------------------------------

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, FeedbackActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_setting_feedback
}
