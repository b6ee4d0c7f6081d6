/*
 * Shows the signed-in user's profile and lets them edit and publish their "was looking" text.
 * initView fills the labels from DataController.getUser() and treats every user field as possibly
 * null. It also attaches a 0/100 counter to the input and wires the commit button to the
 * presenter's publish call. The presenter reports back through showLoading, showToast and
 * showToastAndFinish, and the last of these closes the screen after its message.
 */
package com.calrovik.islangpost.ui.mellerix.publish

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import app.account.DataController
import app.util2.AvatarLoader
import app.util2.ToastUtils
import com.calrovik.islangpost.R
import com.calrovik.islangpost.frame.BaseActivity
import kotlinx.android.synthetic.main.activity_personal_publish.*
import personalpublish.PersonalPublishMvpPresenter
import personalpublish.PersonalPublishMvpView

class PersonalPublishActivity : BaseActivity<PersonalPublishMvpView, PersonalPublishMvpPresenter>(), PersonalPublishMvpView {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PersonalPublishActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_publish
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        loadData()
    }

    private fun initView() {
        ivBack.setOnClickListener(::onBackClick)

        val user = DataController.getUser()
        AvatarLoader.loadAvatar(ivPortrait, user)
        tvName.text = user?.penName
        tvGender.text = user?.genderStr
        // With no user the gender icon falls back to value 0.
        AvatarLoader.loadGender(ivGender, user?.gender ?: 0)
        tvAddress.text = user?.address4
        tvAddress1.text = user?.address4
        // Both null and empty constellation show the fixed placeholder label instead of a blank.
        tvConstellation.text = if(TextUtils.isEmpty(user?.constellation)) "未设置" else user?.constellation
        tvSignature.text = user?.signature
        // The watcher is attached before setText below, so prefilling the saved text already
        // updates the counter. A null wasLooking sets empty text, which gives "0/100".
        tvLimitWorld.let { view ->
            etWasLooking.addTextChangedListener(CharLimitWatcher(view, 100))
        }
        etWasLooking.setText(user?.wasLooking)
        tvCommit.setOnClickListener {
            onCommitClick(etWasLooking, it)
        }
    }

    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            showDialog()
        } else {
            dismissDialog()
        }
    }

    override fun showToast(code: Int, msg: String?) {
        ToastUtils.show(this, msg)
    }

    /**
     * The toast is shown before finish(), using this activity as its context.
     */
    override fun showToastAndFinish(code: Int, msg: String?) {
        ToastUtils.show(this, msg)
        finish()
    }

    private fun loadData() {}

    /**
     * The text is sent untrimmed. If the presenter is null, the click does nothing.
     */
    private fun onCommitClick(etWasLooking: EditText, view: View) {
        presenter?.publish(etWasLooking.text.toString())
    }

    private fun onBackClick(view: View) {
        finish()
    }
}
