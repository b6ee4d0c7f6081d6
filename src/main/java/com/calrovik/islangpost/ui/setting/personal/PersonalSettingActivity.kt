/*
 * Edits a working copy of the signed-in user's profile and submits it through the presenter.
 * onCreate reads the launch mode, copies the user, binds every field in initView and then asks the
 * presenter for label categories. Text fields and picker dialogs write directly into that copy,
 * and interest labels are collected in selectedLabels across category tabs. Presenter callbacks
 * drive the load-state layout and react to save results. In MODE_FROM_MAIN the screen cannot be
 * left with back, and a successful submit opens MainTabActivity.
 */
package com.calrovik.islangpost.ui.setting.personal

import app.account.DataController
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Label
import com.calrovik.islangpost.data.bean.Provider
import com.calrovik.islangpost.data.bean.User
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.main.MainTabActivity
import com.calrovik.islangpost.widget.AutoLinearLayout
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import com.ogaclejapan.smarttablayout.SmartTabLayout
import mvp.PersonalSettingPresenter
import mvp.PersonalSettingView
import picker.BirthdayPickerDialog
import picker.CityPickerDialog
import picker.ConstellationPickerDialog
import picker.GenderPickerDialog
import app.util2.AvatarLoader
import app.util2.DensityUtils
import app.util2.ToastUtils
import java.util.Date
import common.GlobalConfig

/**
 * @Desc 设置个人信息 界面
 */
class PersonalSettingActivity : BaseActivity<PersonalSettingView, PersonalSettingPresenter>(), PersonalSettingView {

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_setting
    }

    /**
     * Switches between loading, content, empty and error states; assigned in initView, so it is
     * null before that runs.
     */
    private var loadStateLayout: ContainLoadStateFrameLayout? = null

    private var tagLayout: AutoLinearLayout? = null
    /**
     * Each picker dialog is built lazily on the first tap of its row and reused afterwards,
     * keeping the initial values it was given.
     */
    private var genderDialog: GenderPickerDialog? = null
    private var addressDialog: CityPickerDialog? = null
    private var birthdayDialog: BirthdayPickerDialog? = null
    private var constellationDialog: ConstellationPickerDialog? = null
    /**
     * Working copy taken in onCreate; every field edit and the final save go through this object.
     */
    private var user: User? = null
    /**
     * Launch mode, either MODE_NORMAL or MODE_FROM_MAIN, read from the intent extras.
     */
    private var action: Int = 0

    companion object {
        private const val BUNDLE_ACTION = "bundleAction"
        const val MODE_NORMAL = 0
        const val MODE_FROM_MAIN = 1

        fun start(context: Context, action: Int) {
            val b = Bundle()
            b.putInt(BUNDLE_ACTION, action)
            val intent = Intent(context, PersonalSettingActivity::class.java)
            intent.putExtras(b)
            context.startActivity(intent)
        }

        /**
         * Falls back to MODE_NORMAL when there is no intent or no extras; a missing key also
         * yields 0 from getInt, which equals MODE_NORMAL.
         */
        private fun readAction(activity: Activity): Int {
            var action = MODE_NORMAL
            activity.intent?.let { intent ->
                intent.extras?.let { extras ->
                    action = extras.getInt(BUNDLE_ACTION)
                }
            }
            return action
        }
    }

    override fun showLoading(show: Boolean) {
        if (show) showDialog() else dismissDialog()
    }

    override fun showLoadingState() {
        // This callback shows the loading state; the real content is shown in
        // onLabelsLoaded.
        loadStateLayout?.showLoading();
    }

    override fun onLoadFailed(errorCode: Int, message: String?) {
        ToastUtils.show(this, message)
        // Network failures get their own state view; every other error code shows the generic
        // error state.
        if (GlobalConfig.CODE_NETWORK_ERROR == errorCode) {
            loadStateLayout?.showNetworkError();
        } else {
            loadStateLayout?.showError();
        }
    }

    override fun onLabelsLoaded(errorCode: Int, message: String?, labels: ArrayList<Label>?) {
        // A null or empty result clears both the category list and any pre-selected labels.
        if (labels == null || labels.size == 0) {
            loadStateLayout?.showEmpty()
            selectedLabels.clear()
            this.labels.clear()
        } else {
            this.labels.addAll(labels)

            // Pre-selects the user's existing interests, keeping only those found as a child of
            // some category. For example, interests ["a", "z"] with only "a" present in the
            // categories give selectedLabels = {a=1}, so "z" is not resubmitted.
            val tags = user?.interests
            val iterator = tags?.iterator()
            while (iterator?.hasNext() == true) {
                val tag = iterator.next()
                val labels2 = labels.iterator()
                loop@ while (labels2.hasNext()) {
                    val cache = labels2.next()
                    // A category with null childs is skipped; this continue applies to the
                    // category loop.
                    val childs = cache.childs?.iterator() ?: continue
                    while (childs.hasNext()) {
                        if (childs.next() == tag) {
                            selectedLabels[tag] = 1
                            // Stops searching the remaining categories once the tag is found.
                            break@loop
                        }
                    }
                }

            }

            // The pager pages are blank views; the tabs only choose which category showLabels
            // renders into tagLayout.
            val viewPager = findViewById<ViewPager>(R.id.viewPager)
            viewPager?.adapter = LabelPagerAdapter(labels)
            // Removes earlier listeners so that a reload does not add a second callback.
            viewPager?.clearOnPageChangeListeners()
            viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    showLabels(position)
                }
            })
            findViewById<SmartTabLayout>(R.id.smartTabLayout)?.setViewPager(viewPager);

            loadStateLayout?.showContent();
            // onPageSelected is not called for the initial page, so the first category is drawn
            // here explicitly.
            showLabels(0)
        }
    }

    override fun onSaveFailed(errorCode: Int, message: String?) {
        ToastUtils.show(this, message)
    }

    override fun onSubmitSucceeded(errorCode: Int, message: String?) {
        ToastUtils.show(this, message)
        if (action == MODE_FROM_MAIN) {
            MainTabActivity.start(this)
        }
        finish()
    }

    override fun onUpdateFailed(errorCode: Int, message: String?) {
        ToastUtils.show(this, message)
    }

    private fun initView() {
        val ibBack = findViewById<ImageView>(R.id.ivBack)
        // Hidden in MODE_FROM_MAIN so the user must submit to leave; onKeyDown blocks the hardware
        // back key in that mode as well.
        ibBack.visibility = if (action == MODE_FROM_MAIN) View.INVISIBLE else View.VISIBLE
        ibBack.setOnClickListener {
            finish()
        }

        // Validation runs in order: pen name, then address, then label count. The first failure
        // shows a toast and stops the submit.
        findViewById<TextView>(R.id.tvCommit).setOnClickListener {
            if (TextUtils.isEmpty(user?.penName)) {
                ToastUtils.show(this, "请填写您的笔名")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(user?.address)) {
                ToastUtils.show(this, "请选择所在省市")
                return@setOnClickListener
            }
            // The minimum of five is checked here and showLabels caps the selection at ten, so a
            // submitted list holds five to ten labels.
            val tags = getSelectedInterests()
            if (tags.size < 5) {
                ToastUtils.show(this, "至少选择五个共鸣签哦~")
                return@setOnClickListener
            }
            // Interests are written to the copy only after validation passes.
            user?.interests = tags
            submitUser()
        }

        loadStateLayout = findViewById(R.id.llLoadState)
        // Retries the label request from the error or empty state.
        loadStateLayout?.setReloadListener {
            presenter?.requestLabels()
        }

        findViewById<View>(R.id.llPortrait).setOnClickListener {
            PersonalPortraitActivity.start(this)
        }

        val etName = findViewById<EditText>(R.id.etName)
        etName.setText(user?.penName)
        // Each change is copied into user, so submit always sees the latest text without reading
        // the view.
        etName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                user?.penName = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        val tvNumber = findViewById<TextView>(R.id.tvNumber)
        tvNumber.text = user?.uid.toString()

        val tvPhone = findViewById<TextView>(R.id.tvPhone)
        tvPhone.text = user?.phone

        val tvGender = findViewById<TextView>(R.id.tvGender)
        tvGender.text = user?.genderStr
        tvGender.setOnClickListener {
            if (genderDialog == null) {
                genderDialog = GenderPickerDialog(this) { gender ->
                    tvGender.text = gender
                    user?.gender = Provider.getGenderType(gender)
                }
            }
            genderDialog?.showPicker()
        }

        val tvAddress = findViewById<TextView>(R.id.tvAddress)
        tvAddress.text = user?.address2
        tvAddress.setOnClickListener {
            if (addressDialog == null) {
                addressDialog = CityPickerDialog(this) { province, city, _ ->
                    tvAddress.text = province + city
                    user?.province = province
                    user?.city = city
                }
            }
            addressDialog?.showPicker()
        }

        // A missing or zero birthday is displayed as today's date, but user.birthday is left
        // unchanged until a date is picked.
        var birthday = user?.birthday ?: 0L
        val birthdayDate = if (birthday == 0L) Date() else Date(birthday)
        val tvBirthday = findViewById<TextView>(R.id.tvBirthday)
        tvBirthday.text = AvatarLoader.dateFormat.format(birthdayDate)
        tvBirthday.setOnClickListener {
            if (birthdayDialog == null) {
                // The picker is seeded with the date computed above. Because the dialog is cached,
                // later openings do not take that date from the field.
                birthdayDialog = BirthdayPickerDialog(this, birthdayDate) { date ->
                    tvBirthday.text = AvatarLoader.dateFormat.format(date)
                    user?.birthday = date.time
                }
            }
            birthdayDialog?.showPicker()
        }

        val tvConstellation = findViewById<TextView>(R.id.tvConstellation)
        tvConstellation.text = user?.constellation
        tvConstellation.setOnClickListener {
            if (constellationDialog == null) {
                constellationDialog = ConstellationPickerDialog(this) { constellation ->
                    tvConstellation.text = constellation
                    user?.constellation = constellation
                }
            }
            constellationDialog?.showPicker()
        }

        val etWasLooking = findViewById<EditText>(R.id.etWasLooking)
        etWasLooking.setText(user?.wasLooking)
        etWasLooking.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                user?.wasLooking = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        val etSignature = findViewById<EditText>(R.id.etSignature)
        etSignature.setText(user?.signature)
        etSignature.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                user?.signature = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        tagLayout = findViewById(R.id.autoLayout)

        // These three input fields are what getTouchIgnoreViews hands to BaseActivity.
        views.clear()
        views.add(etName)
        views.add(etWasLooking)
        views.add(etSignature)
    }

    private val views = ArrayList<View>()
    private val labels = ArrayList<Label>()
    /**
     * Used as a set of chosen label names; the value stored is always 1.
     */
    private val selectedLabels = HashMap<String, Int>()

    /**
     * The result follows HashMap key order, not the order in which the labels were chosen.
     */
    private fun getSelectedInterests(): java.util.ArrayList<String> {
        val array = ArrayList<String>()
        selectedLabels.keys.iterator().forEach {
            array.add(it)
        }
        return array
    }


    /**
     * The portrait is drawn from the copied user right away, while the labels arrive later through
     * onLabelsLoaded or onLoadFailed.
     */
    private fun loadLabels() {
        refreshPortrait()
        presenter?.requestLabels()
    }

    /**
     * Does nothing when user is null; otherwise the outcome arrives through onSubmitSucceeded or
     * onSaveFailed.
     */
    private fun submitUser() {
        user?.let {
            presenter?.saveUser(it)
        }
    }

    private fun refreshPortrait() {
        AvatarLoader.loadPortrait(findViewById<ImageView>(R.id.ivPortrait), user)
    }

    override fun getTouchIgnoreViews(): java.util.ArrayList<View> {
        return views
    }

    /**
     * An out-of-range position returns before clearing, so the current chips stay on screen.
     */
    private fun showLabels(position: Int) {
        if (labels.size <= position) {
            return
        }
        // Chips are rebuilt on every tab change. Their selected state comes from selectedLabels,
        // so choices made on other tabs survive.
        tagLayout?.removeAllViews()
        val chos = labels[position].childs
        // Spacing between chips is 2.5dp at the end and 9dp at the bottom, converted to pixels.
        val initPadding = 2.5f
        val marginEnd = DensityUtils.dp2px(this, initPadding)
        val marginBottom = DensityUtils.dp2px(this, 9f)
        if (chos != null) {
            for (cho in chos) {
                var tv = LayoutInflater.from(this).inflate(R.layout.view_personal_talkout2, null) as TextView
                tv.text = cho
                tv.isSelected = selectedLabels.get(cho) != null
                tv.setOnClickListener {
                    // Deselecting is always allowed. Selecting is refused once ten labels are
                    // held, so with ten chosen an eleventh tap only shows a toast and leaves the
                    // chip unselected.
                    if (selectedLabels.get(cho) != null) {
                        selectedLabels.remove(cho)
                        tv.isSelected = false
                    } else {
                        if (selectedLabels.size >= 10) {
                            ToastUtils.show(this, "最多只能选择十个共鸣签哦~")
                        } else {
                            selectedLabels[cho] = 1
                            tv.isSelected = true
                        }
                    }
                }
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.marginEnd = marginEnd.toInt()
                layoutParams.bottomMargin = marginBottom.toInt()
                tagLayout?.addView(tv, layoutParams)
            }
        }
    }

    /**
     * Supplies tab titles from each category and an empty placeholder view per page. It exists so
     * SmartTabLayout has pages to bind to.
     */
    inner class LabelPagerAdapter(val labels: ArrayList<Label>) : PagerAdapter() {
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getCount(): Int {
            return labels.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            // A null category gives an empty tab title.
            return labels[position].category ?: ""
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = View(container.context)
            container.addView(view)
            return view
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs only on RESULT_OK for request code 505. It copies just the portrait from the stored
        // user, so unsaved edits in the working copy are kept.
        if (resultCode == Activity.RESULT_OK && requestCode == 505) {
            user?.let {
                val u = DataController.getUser()
                it.portrait = u?.portrait
            }
            refreshPortrait()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        action = PersonalSettingActivity.readAction(this)
        // The !! throws if DataController holds no user. copy() gives this screen its own object
        // to edit before saving.
        user = DataController.getUser()!!.copy()
        initView()
        loadLabels()
    }

    /**
     * In MODE_FROM_MAIN the first BACK key-down event is consumed so it cannot close the screen.
     * Other keys, and back in MODE_NORMAL, go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (action == PersonalSettingActivity.MODE_NORMAL) {
            return super.onKeyDown(keyCode, event)
        }
        return if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {
            true
        } else super.onKeyDown(keyCode, event)
    }
}
