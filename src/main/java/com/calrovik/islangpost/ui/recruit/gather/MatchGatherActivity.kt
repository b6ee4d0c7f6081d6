/*
 * Collects a match request (city, age band, gender and letter option) and sends it to the
 * presenter after a confirmation dialog. Each option group is held in an Int field where 0 means
 * nothing chosen. Click handlers toggle that field and then redraw the group's check marks from
 * it, so the fields drive both the display and what gets submitted. The interest-tag row is
 * rebuilt from the current user on every resume. The presenter reports back through showLoading,
 * showError and showSubmitSuccess.
 */
package com.calrovik.islangpost.ui.recruit.gather

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.calrovik.islangpost.R
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.setting.personal.PersonalSettingActivity
import com.calrovik.islangpost.widget.dialog.base.BaseDialog2
import app.account.DataController
import app.dialog.SubmitSuccessDialog
import app.util2.DensityUtils
import app.util2.ToastUtils
import app.popup.CityPickerDialog
import matchgather.MatchGatherPresenter
import matchgather.MatchGatherView

class MatchGatherActivity : BaseActivity<MatchGatherView,MatchGatherPresenter>(),MatchGatherView {
    private var ageType = 0//年龄类型 0 未选择 1 80后 2 85后 3 90后 4 95后 5 00后
    /**
     * Besides 1 and 2, the sexLayout handler also sets this to 3.
     */
    private var gender = 0//性别 0 未选择 1 男 2 女
    /**
     * Only 0 has a stated meaning; the four letter rows set it to 1 through 4.
     */
    private var letter = 0//信件 0 未选择
    /**
     * Created on the first tap of the city text and reused for every later tap.
     */
    private var cityPickerDialog: CityPickerDialog ?= null
    /**
     * Stays null until a city is picked, and becomes an empty string when cleared; it is passed to
     * submitMatch either way.
     */
    private var province: String ?= null
    private var city: String ?= null
    override fun getLayoutId(): Int {
        return R.layout.activity_gather_match
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getSystemBar()?.setLightStatusBar(false)
        val layoutParams = findViewById<View>(R.id.contentLayout).layoutParams as FrameLayout.LayoutParams
        // Pushes the content below the status bar; if the system bar helper is null the margin is
        // 0.
        layoutParams.topMargin = getSystemBar()?.statusBarHeight ?: 0

        initView()

        loadData()
    }

    override fun onResume() {
        super.onResume()
        // Tags are rebuilt here rather than in onCreate, so interests edited in the settings
        // screen show up on return.
        refreshTags()
    }

    private fun loadData() {

    }

    private fun initView() {
        findViewById<View>(R.id.ivBack).setOnClickListener {
            finish()
        }

        findViewById<View>(R.id.tvSubmit).setOnClickListener {
            val builder = BaseDialog2.BaseDialogBuilder(this)
            builder.setTitle("温馨提示")
            builder.setMessage("确认提交配对信息？")
            builder.setPositiveText("提交")
            builder.setPositiveListener{ dialog, _ ->
                dialog.dismiss()
                // The presenter is nullable; if it is null, the dialog closes and nothing is
                // submitted.
                presenter?.submitMatch(province, city, ageType, gender, letter)
            }
            builder.setNegativeListener{ dialog, _ ->
                dialog.dismiss()
            }
            builder.create().show()
        }

        //选择城市
        val selectedCityTv = findViewById<TextView>(R.id.tvSelectedCity)
        val cleanCityIv = findViewById<View>(R.id.ivCleanCity)
        cleanCityIv.setOnClickListener{
            cleanCityIv.visibility = View.INVISIBLE
            selectedCityTv.text = ""
            // Province and city are reset together so a submit never carries a half-cleared
            // location.
            province = ""
            city = ""
        }
        selectedCityTv.setOnClickListener{
            // Creates the picker only once; the callback captures selectedCityTv and cleanCityIv
            // from this initView call.
            if(cityPickerDialog == null){
                //选择城市
                cityPickerDialog = CityPickerDialog(this) { provinceStr, cityStr, _ ->
                            province = provinceStr
                            city = cityStr
                            val pc = StringBuilder()
                            pc.append(provinceStr)
                            // Avoids repeating a name when province and city are equal: "A","B"
                            // shows "AB >", while "A","A" shows "A >".
                            if(provinceStr != cityStr){
                                pc.append(cityStr)
                            }
                            selectedCityTv.text = "$pc >"
                            cleanCityIv.visibility = View.VISIBLE

                        }
            }
            cityPickerDialog?.show()
        }

        //年份
        findViewById<View>(R.id.ageLayout80).setOnClickListener{
            // Tapping the selected option again clears it. For example, if ageType is 1, a tap
            // here gives 0; if ageType is 3, a tap here gives 1, replacing the old choice.
            ageType = if(ageType == 1){
                0
            }else{
                1
            }
            updateAgeSelection()
        }
        findViewById<View>(R.id.ageLayout85).setOnClickListener{
            ageType = if(ageType == 2){
                0
            }else{
                2
            }
            updateAgeSelection()
        }
        findViewById<View>(R.id.ageLayout90).setOnClickListener{
            ageType = if(ageType == 3){
                0
            }else{
                3
            }
            updateAgeSelection()
        }
        findViewById<View>(R.id.ageLayout95).setOnClickListener{
            ageType = if(ageType == 4){
                0
            }else{
                4
            }
            updateAgeSelection()
        }
        findViewById<View>(R.id.ageLayout00).setOnClickListener{
            ageType = if(ageType == 5){
                0
            }else{
                5
            }
            updateAgeSelection()
        }

        //性别
        findViewById<View>(R.id.manLayout).setOnClickListener{
            gender = if(gender == 1){
                0
            }else{
                1
            }
            updateGenderSelection()
        }
        findViewById<View>(R.id.womanLayout).setOnClickListener{
            gender = if(gender == 2){
                0
            }else{
                2
            }
            updateGenderSelection()
        }
        // Same toggle as the other gender rows, using the value 3.
        findViewById<View>(R.id.sexLayout).setOnClickListener{
            gender = if(gender == 3){
                0
            }else{
                3
            }
            updateGenderSelection()
        }

        //信件
        findViewById<View>(R.id.letterLayout1).setOnClickListener{
            // Letter rows follow the same rule: a repeat tap returns to 0, and a tap on another
            // row switches the value.
            letter = if(letter == 1){
                0
            }else{
                1
            }
            updateLetterSelection()
        }
        findViewById<View>(R.id.letterLayout2).setOnClickListener{
            letter = if(letter == 2){
                0
            }else{
                2
            }
            updateLetterSelection()
        }
        findViewById<View>(R.id.letterLayout3).setOnClickListener{
            letter = if(letter == 3){
                0
            }else{
                3
            }
            updateLetterSelection()
        }
        findViewById<View>(R.id.letterLayout4).setOnClickListener{
            letter = if(letter == 4){
                0
            }else{
                4
            }
            updateLetterSelection()
        }
    }

    /**
     * Resource id 0 clears the ImageView, so only the row matching letter shows the check mark and
     * 0 shows none.
     */
    private fun updateLetterSelection() {
        findViewById<ImageView>(R.id.ivLetter1).setImageResource(if(letter == 1) R.drawable.ic_selected2 else 0)
        findViewById<ImageView>(R.id.ivLetter2).setImageResource(if(letter == 2) R.drawable.ic_selected2 else 0)
        findViewById<ImageView>(R.id.ivLetter3).setImageResource(if(letter == 3) R.drawable.ic_selected2 else 0)
        findViewById<ImageView>(R.id.ivLetter4).setImageResource(if(letter == 4) R.drawable.ic_selected2 else 0)
    }

    /**
     * Redraws all three gender marks from gender; this must run after every change because the
     * handlers touch only the field.
     */
    private fun updateGenderSelection() {
        findViewById<ImageView>(R.id.ivMan).setImageResource(if(gender == 1) R.drawable.ic_selected2 else 0)
        findViewById<ImageView>(R.id.ivWoman).setImageResource(if(gender == 2) R.drawable.ic_selected2 else 0)
        findViewById<ImageView>(R.id.ivSex).setImageResource(if(gender == 3) R.drawable.ic_selected2 else 0)
    }

    /**
     * Redraws all five age marks from ageType, each tied to one value from 1 to 5.
     */
    private fun updateAgeSelection() {
        findViewById<ImageView>(R.id.ivLayout80).setImageResource(if(ageType == 1) R.drawable.ic_selected2 else 0)
        findViewById<ImageView>(R.id.ivLayout85).setImageResource(if(ageType == 2) R.drawable.ic_selected2 else 0)
        findViewById<ImageView>(R.id.ivLayout90).setImageResource(if(ageType == 3) R.drawable.ic_selected2 else 0)
        findViewById<ImageView>(R.id.ivLayout95).setImageResource(if(ageType == 4) R.drawable.ic_selected2 else 0)
        findViewById<ImageView>(R.id.ivLayout00).setImageResource(if(ageType == 5) R.drawable.ic_selected2 else 0)
    }

    /**
     * The code is ignored; only the message is toasted.
     */
    override fun showError(code: Int, message: String?) {
        ToastUtils.show(this,message)
    }

    /**
     * Shows the success dialog without closing this screen or resetting the selections.
     */
    override fun showSubmitSuccess(code: Int, message: String?) {
        SubmitSuccessDialog(this).show()
    }

    /**
     * True shows the base activity's loading dialog and false dismisses it.
     */
    override fun showLoading(status: Boolean) {
        if(status){
            showLoadingDialog()
        }else{
            dismissDialog()
        }
    }

    private fun refreshTags(){
        val flexboxLayout = findViewById<FlexboxLayout>(R.id.flexLayout)
        // Clears old tags first; without this, each resume would append another copy of the
        // interests.
        flexboxLayout.removeAllViews()

        val marginRight = DensityUtils.dpToPx(this, 5F).toInt()
        val marginBottom = DensityUtils.dpToPx(this, 7F).toInt()
        // One params object with 5dp end and 7dp bottom margins is reused for every tag added
        // below.
        val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.marginEnd = marginRight
        params.bottomMargin = marginBottom

        // If there is no user or no interests list, the loop is skipped and only the edit tag is
        // shown.
        DataController.getUser()?.interests?.forEach {
            val textView = LayoutInflater.from(flexboxLayout.context).inflate(R.layout.view_personal_talkout4, null) as TextView
            textView.text = it
            flexboxLayout.addView(textView,params)
        }

        // The trailing tag is always added last, restyled, and opens personal settings in
        // MODE_NORMAL.
        val textView = LayoutInflater.from(flexboxLayout.context).inflate(R.layout.view_personal_talkout4, null) as TextView
        textView.text = "修改共鸣签"
        textView.setTextColor(textView.resources.getColor(R.color.color1))
        textView.setBackgroundResource(R.drawable.mmm_r9009_s23_s00_ripple)
        textView.setOnClickListener{
            PersonalSettingActivity.start(this,PersonalSettingActivity.MODE_NORMAL)
        }
        flexboxLayout.addView(textView,params)
    }

    companion object {
        /**
         * Uses the given context, so callers without an activity context may need their own task
         * flags.
         */
        fun start(context: Context){
            context.startActivity(Intent(context, MatchGatherActivity::class.java))
        }
    }

}
