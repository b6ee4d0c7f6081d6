/*
 * Collects an application for one recruitment entry. start() opens the screen for a result with
 * the recruit id in the extras, onCreate reads the id back, and initView fills the form from the
 * stored user. On submit, four text fields are checked in form order; the form details are then
 * sent to the presenter together with the gender, phone, province and city held on the user. The
 * presenter answers through showLoading, showError and onSubmitSuccess, and the last of these
 * returns RESULT_OK to the caller. The grade is held in a field that the picker callback updates,
 * not read from a view.
 */
package com.calrovik.islangpost.ui.recruit.apply

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.account.DataController
import app.parcel3.ParcelPresenter
import app.parcel3.PostcardApplyView
import app.util2.ToastUtils
import com.calrovik.islangpost.R
import com.calrovik.islangpost.frame.BaseActivity
import picker.GradePickerDialog
import java.util.Calendar
import java.util.GregorianCalendar

class RecruitApplyActivity : BaseActivity<PostcardApplyView, ParcelPresenter>(), PostcardApplyView {

    companion object {

        private const val RECRUIT_ID_KEY = "recruit_id"

        /**
         * Returns 0 when the activity was started without extras or without this key, since
         * getLong falls back to 0 for a missing key.
         */
        private fun readRecruitId(activity: Activity): Long {
            return activity.intent?.extras?.getLong(RECRUIT_ID_KEY) ?: 0L
        }

        fun start(activity: Activity, recruitId: Long) {
            val bundle = Bundle()
            bundle.putLong(RECRUIT_ID_KEY, recruitId)

            val intent = Intent(activity, RecruitApplyActivity::class.java)
            intent.putExtras(bundle)
            // Started for a result so that the caller can match the RESULT_OK set in
            // onSubmitSuccess against request code 503.
            activity.startActivityForResult(intent, 503)
        }
    }

    /**
     * Because the grade is chosen with a picker rather than typed, onSubmitClick reads this field
     * instead of a view.
     */
    private var grade: Int = 0

    private var recruitId: Long = 0L

    /**
     * Created on the first tap and then reused for the life of the activity.
     */
    private var datePicker: GradePickerDialog? = null

    /**
     * getTouchIgnoreViews returns this same instance each time, so the clear and add calls in
     * initView change the list the base class receives.
     */
    private val views: ArrayList<View> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_recruit_apply
    }

    override fun getTouchIgnoreViews(): ArrayList<View> {
        return views
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        recruitId = readRecruitId(this)

        initView()

        loadData()
    }

    private fun loadData() {

    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onSubmitClick(view: View) {
        // Without a stored user, submit does nothing and shows no toast, because gender, phone,
        // province and city must come from the user.
        val user = DataController.getUser() ?: return
        val etName: EditText = findViewById(R.id.etName)
        val etSchool: EditText = findViewById(R.id.etSchool)
        val etMajor: EditText = findViewById(R.id.etMajor)
        val etReason: EditText = findViewById(R.id.etReason)

        val name = etName.text.toString()
        val school = etSchool.text.toString()
        val major = etMajor.text.toString()
        // Grade gets no empty check, because initView replaces 0 with the current year before the
        // form is shown.
        val grade = grade
        val reason = etReason.text.toString()

        // Only the first empty field produces a toast, so each tap shows at most one message. A
        // field holding only spaces passes, because isEmpty tests only the length.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, "请填写您的姓名")
            return
        }

        if (TextUtils.isEmpty(school)) {
            ToastUtils.show(this, "请填写您的学校")
            return
        }

        if (TextUtils.isEmpty(major)) {
            ToastUtils.show(this, "请填写您的学校专业")
            return
        }

        if (TextUtils.isEmpty(reason)) {
            ToastUtils.show(this, "请输入您的报名理由")
            return
        }

        val gender = user.gender
        val phone = user.phone
        val province = user.province
        val city = user.city

        // The result comes back through showLoading and then either onSubmitSuccess or showError.
        presenter?.submitApplication(
            recruitId, gender, phone, province, city,
            name, school, major, grade, reason
        )
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { view ->
            onBackClick(view)
        }
        findViewById<TextView>(R.id.tvCommit).setOnClickListener { view ->
            onSubmitClick(view)
        }

        // The user may be null here. In that case the views receive null text, and a later submit
        // returns early.
        val user = DataController.getUser()

        findViewById<TextView>(R.id.tvGender).text = user?.genderStr
        findViewById<TextView>(R.id.tvPhone).text = user?.phone
        findViewById<TextView>(R.id.tvAddress).text = user?.address2

        val etName: EditText = findViewById(R.id.etName)
        val etSchool: EditText = findViewById(R.id.etSchool)
        etSchool.setText(user?.school)

        val etMajor: EditText = findViewById(R.id.etMajor)
        etMajor.setText(user?.major)

        // Default to the current year when the user has no grade yet
        grade = user?.grade ?: 0
        if (grade == 0) {
            grade = GregorianCalendar().get(Calendar.YEAR)
        }
        val tvGrade: TextView = findViewById(R.id.tvGrade)
        // The label is built from the same field that submit sends. The picker callback rewrites
        // both, so the label and the payload stay in step.
        tvGrade.text = "${grade}级"
        tvGrade.setOnClickListener { view ->
            showGradePicker(tvGrade, view)
        }

        val etReason: EditText = findViewById(R.id.etReason)

        // The list is cleared first so that calling initView again does not add duplicate entries.
        getTouchIgnoreViews().clear()
        getTouchIgnoreViews().add(etName)
        getTouchIgnoreViews().add(etSchool)
        getTouchIgnoreViews().add(etMajor)
        getTouchIgnoreViews().add(etReason)
    }

    private fun showGradePicker(tvGrade: TextView, view: View) {
        if (datePicker == null) {
            // The callback keeps the tvGrade passed on the first call, because later calls reuse
            // this dialog.
            datePicker = GradePickerDialog(this) { year ->
                grade = year
                tvGrade.text = "${grade}级"
            }
        }

        datePicker?.showPicker()
    }

    override fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            showLoadingDialog()
        } else {
            dismissDialog()
        }
    }

    override fun showError(code: Int, msg: String?) {
        ToastUtils.show(this, msg)
    }

    override fun onSubmitSuccess(code: Int, msg: String?) {
        ToastUtils.show(this, msg)

        // The intent carries no data, so the caller learns only that the submit succeeded.
        val resultIntent = Intent()
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }
}
