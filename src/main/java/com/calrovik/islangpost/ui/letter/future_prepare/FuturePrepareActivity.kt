/*
 * Collects the delivery choices for a future letter before the letter is written. start puts the
 * recipient flag and a NortaRoPrice into intent extras, and onCreate reads both back, closing the
 * screen at once when the price is missing. Click handlers change sendMode, provider, receiveTime
 * and paperTime. Each change reaches the screen through updateModeIcons, updateFormVisibility and
 * updateTimeText, which all read those same fields. Pen friends are fetched from the presenter
 * only on first demand, and onProvidersLoaded then opens the picker. submit checks the fields that
 * the current mode and flag require, builds a BundleFutureWrite and starts FutureWriteActivity.
 */
package com.calrovik.islangpost.ui.letter.future_prepare

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.account.DataController
import app.util2.AvatarLoader
import app.util2.RegexValidator
import app.util2.ToastUtils
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Provider
import com.calrovik.islangpost.data.bean.wrapper.NortaRoPrice
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.letter.future_write.BundleFutureWrite
import com.calrovik.islangpost.ui.letter.future_write.FutureWriteActivity
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import app.popup.CityPickerDialog
import app.popup.PenfriendPickerDialog
import futureprepare.FuturePreparePresenter
import futureprepare.FuturePrepareView
import helper.EventListener
import helper.EventSubscriber
import event.ClosePageEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * Screen where the user picks how a future letter is sent (electronic or paper) and who receives
 * it, then hands the result to FutureWriteActivity. writeTo 0 means a mellerix and 1 means the
 * user themself, matching the comment on the field below.
 */
class FuturePrepareActivity : BaseActivity<FuturePrepareView, FuturePreparePresenter>(), FuturePrepareView {
    /**
     * Shows the reported message as a toast; the error code is not used.
     */
    override fun onUnknownError(code: Int, message: String?) {
        ToastUtils.show(this,message)
    }

    /**
     * Built on first use and then reused, so it keeps the provider list it was given when it was
     * first opened.
     */
    private var providerDialog: PenfriendPickerDialog? = null
    /**
     * Holds MODE_EMAIL or MODE_PAPER and selects which time field, form rows, prompt and
     * validation branch are in effect.
     */
    private var sendMode = MODE_EMAIL       // 发送方式
    private var writeTo = 0                 // 来源 0-笔友 1-自己
    /**
     * Read from the intent in onCreate; a null value ends the screen before any view is set up,
     * and only paperPrice is shown, in the paper prompt.
     */
    private var price: NortaRoPrice? = null
    /**
     * The mellerix chosen in the picker; it stays null until one is picked, and submit refuses
     * electronic letters to a mellerix while it is null.
     */
    private var provider: Provider? = null

    private var areaDialog: CityPickerDialog? = null
    private var dateDialog: com.wdullaer.materialdatetimepicker.date.DatePickerDialog? = null
    private var timeDialog: TimePickerDialog? = null

    /**
     * Epoch milliseconds with date, hour and minute for electronic letters; 0 means nothing has
     * been picked yet, which submit rejects and updateTimeText shows as empty text.
     */
    private var receiveTime: Long = 0               // 收信时间
    /**
     * Epoch milliseconds at local midnight of the picked day for paper letters, kept apart from
     * receiveTime so switching modes loses neither choice.
     */
    private var paperTime: Long = 0            // 纸质收信时间

    /**
     * Backing list returned by getTouchIgnoreViews; initView fills it with the three receiver
     * input fields.
     */
    private val inputViews = ArrayList<View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag must be read before refreshUi, because updateFormVisibility and submit both
        // branch on it.
        writeTo = readWriteTo(this)
        price = readPrice(this)
        // Returning right after finish means no listeners are attached for a screen that is
        // already closing.
        if (price == null) {
            finish()
            return
        }
        initView()
        refreshUi()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvWriteLetter).setOnClickListener {
            submit()
        }

        // 电子或者纸质信
        findViewById<TextView>(R.id.tvEMail).setOnClickListener {
            // The guard skips redrawing when the tapped mode is already active.
            if (sendMode != MODE_EMAIL) {
                sendMode = MODE_EMAIL
                updateModeIcons()
                updateFormVisibility()
            }
        }
        findViewById<TextView>(R.id.tvPaper).setOnClickListener {
            if (sendMode != MODE_PAPER) {
                sendMode = MODE_PAPER
                updateModeIcons()
                updateFormVisibility()
            }
        }

        // 地区选择
        val tvArea = findViewById<TextView>(R.id.tvReceiverArea)
        tvArea.setOnClickListener {
            // The dialog is created once; its callback joins province, city and area without
            // separators, and submit later appends the street address to this text as is.
            if (areaDialog == null) {
                areaDialog = CityPickerDialog(this, false) { province, city, area ->
                    tvArea.text = province + city + area
                }
            }
            areaDialog?.show()
        }
        // 收信时间
        findViewById<TextView>(R.id.tvTime).setOnClickListener {
            showDatePicker()
        }
        // 笔友
        findViewById<TextView>(R.id.tvSelMellerix2).setOnClickListener {
            // Both mellerix rows behave alike. If the list is already loaded they open the picker;
            // otherwise they ask the presenter to load it and let onProvidersLoaded open the
            // picker.
            if (presenter?.hasProviders() == true) {
                showProviderPicker()
            } else {
                presenter?.loadProviders()
            }
        }
        findViewById<TextView>(R.id.tvMellerixName).setOnClickListener {
            if (presenter?.hasProviders() == true) {
                showProviderPicker()
            } else {
                presenter?.loadProviders()
            }
        }

        // Clears the list before adding the three receiver inputs, so it holds each of them once.
        getTouchIgnoreViews().clear()
        getTouchIgnoreViews().add(findViewById<EditText>(R.id.etReceiverName))
        getTouchIgnoreViews().add(findViewById<EditText>(R.id.etReceiverPhone))
        getTouchIgnoreViews().add(findViewById<EditText>(R.id.etReceiverAddress))
    }

    /**
     * Brings the icons, rows, time text and prompt in line with sendMode and writeTo after setup.
     */
    private fun refreshUi() {
        updateModeIcons()
        updateFormVisibility()
    }

    /** 更新发送方式图标 */
    private fun updateModeIcons() {
        // ic_check_06 marks the selected mode and ic_check_05 the other one, drawn at the right
        // edge of each label.
        findViewById<TextView>(R.id.tvEMail).setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (sendMode == MODE_EMAIL) R.drawable.ic_check_06 else R.drawable.ic_check_05,
            0
        )
        findViewById<TextView>(R.id.tvPaper).setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (sendMode == MODE_PAPER) R.drawable.ic_check_06 else R.drawable.ic_check_05,
            0
        )
    }

    /** 更新表单显示 */
    private fun updateFormVisibility() {
        // Electronic letters to a mellerix show only the mellerix row. Paper letters show name,
        // phone, area and address instead.
        if (writeTo == 0) {
            findViewById<View>(R.id.llMellerix).visibility =
                if (sendMode == MODE_PAPER) View.GONE else View.VISIBLE

            findViewById<View>(R.id.llReceiverName).visibility =
                if (sendMode == MODE_PAPER) View.VISIBLE else View.GONE

            findViewById<View>(R.id.llReceiverPhone).visibility =
                if (sendMode == MODE_PAPER) View.VISIBLE else View.GONE

            findViewById<View>(R.id.llReceiverArea).visibility =
                if (sendMode == MODE_PAPER) View.VISIBLE else View.GONE

            findViewById<View>(R.id.llReceiverAddress).visibility =
                if (sendMode == MODE_PAPER) View.VISIBLE else View.GONE
        } else {
            // For oneself the phone row stays hidden in both modes, because submit takes the phone
            // from DataController instead; in electronic mode no receiver row shows at all.
            findViewById<View>(R.id.llMellerix).visibility = View.GONE
            findViewById<View>(R.id.llReceiverPhone).visibility = View.GONE

            findViewById<View>(R.id.llReceiverName).visibility =
                if (sendMode == MODE_PAPER) View.VISIBLE else View.GONE

            findViewById<View>(R.id.llReceiverArea).visibility =
                if (sendMode == MODE_PAPER) View.VISIBLE else View.GONE

            findViewById<View>(R.id.llReceiverAddress).visibility =
                if (sendMode == MODE_PAPER) View.VISIBLE else View.GONE
        }
        // The time text is refreshed here too, because a mode switch changes which stored time is
        // displayed.
        updateTimeText()

        // 修改提示文本
        val tvPrompt = findViewById<TextView>(R.id.tvPrompt)
        if (sendMode == MODE_EMAIL) {
            tvPrompt.text = "收信时间至少设置为一个月之后。"
        } else {
            tvPrompt.text =
                "纸质未来信件需收取${price?.paperPrice}元，包含信件、打印、邮费；收信时间至少设置为一个月之后。"
        }
    }

    /** 更新收信时间 */
    private fun updateTimeText() {
        val tv = findViewById<TextView>(R.id.tvTime)
        // Each mode formats its own field with its own AvatarLoader formatter, and 0 clears the
        // text instead of showing the epoch.
        if (sendMode == MODE_EMAIL) {
            if (receiveTime == 0L)
                tv.text = ""
            else
                tv.text = AvatarLoader.dateFormat.format(Date(receiveTime))
            return
        }
        if (paperTime == 0L)
            tv.text = ""
        else
            tv.text = AvatarLoader.paperDateFormat.format(Date(paperTime))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_future_prepare
    }

    /**
     * 提交
     */
    private fun submit() {
        val letter: BundleFutureWrite
        if (sendMode == MODE_EMAIL) {
            // An electronic letter to oneself reuses forMellerix with the user's own id and pen
            // name.
            val time = receiveTime
            var mellerixId: Long
            var name: String?
            if (writeTo == 1) {
                if (time == 0L) {
                    ToastUtils.show(this,"请选择收信时间")
                    return
                }
                mellerixId = DataController.getId()
                name = DataController.getPenName()
            } else {
                // The mellerix is checked before the time, so a user missing both is first told
                // to pick a mellerix.
                if (this.provider == null) {
                    ToastUtils.show(this,"请选择笔友")
                    return
                }
                if (time == 0L) {
                    ToastUtils.show(this,"请选择收信时间")
                    return
                }
                // provider is non-null here because of the check above.
                name = this.provider!!.penName
                mellerixId = this.provider!!.uid
            }
            letter = BundleFutureWrite.forMellerix(mellerixId, name, time)
        } else {
            val time = paperTime
            val etRecName = findViewById<EditText>(R.id.etReceiverName)
            val etRecPhone = findViewById<EditText>(R.id.etReceiverPhone)
            val etRecArea = findViewById<TextView>(R.id.tvReceiverArea)
            val etRecAddress = findViewById<EditText>(R.id.etReceiverAddress)

            val name = etRecName.text.toString()
            var phone = etRecPhone.text.toString()
            val area = etRecArea.text.toString()
            val address = etRecAddress.text.toString()
            // For oneself the typed phone is replaced by the account phone, which matches the
            // hidden phone row; that value must still pass isMobile.
            if (writeTo == 1) {
                phone = DataController.getPhone()
            }

            // Checks run in this order: name, phone, area, address, then time. The first failure
            // shows a toast and returns without starting the next screen.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.show(this,"请输入收件人姓名")
                return
            }
            if (!RegexValidator.isMobile(phone)){
                ToastUtils.show(this,"请输入收件人号码")
                return
            }
            if (TextUtils.isEmpty(area)) {
                ToastUtils.show(this,"请选择收件人地区")
                return
            }
            if (TextUtils.isEmpty(address)) {
                ToastUtils.show(this,"请输入收件人详细地址")
                return
            }
            if (time == 0L) {
                ToastUtils.show(this,"请选择收信时间")
                return
            }

            // area and address are concatenated with no separator into one address string.
            letter = BundleFutureWrite.forPaper(name, phone, area + address, time)
        }

        // submit does not finish this screen; only the back button or a ClosePageEvent of type 0,
        // handled in getViewHelper, closes it.
        FutureWriteActivity.start(this, letter)
    }

    override fun getViewHelper(): EventSubscriber {
        return object : EventListener() {
            /**
             * Runs on the main thread, so finish is called from the UI thread; events of any other
             * type are ignored.
             */
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: ClosePageEvent) {
                if (event.type == 0) {
                    finish()
                }
            }
        }
    }

    /**
     * Once the pen friends are loaded this goes straight to the picker. It dereferences
     * presenter.providers, so that list must already be loaded.
     */
    override fun onProvidersLoaded(code: Int, message: String?) {
        showProviderPicker()
    }

    /**
     * Maps the loading flag onto showDialog and dismissDialog.
     */
    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            showDialog()
        } else {
            dismissDialog()
        }
    }

    override fun getTouchIgnoreViews(): ArrayList<View> {
        return inputViews
    }

    /**
     * 选择笔友
     */
    private fun showProviderPicker() {
        if (providerDialog == null) {
            providerDialog =
                PenfriendPickerDialog(this, presenter?.providers!!) {
                    // Storing the pick and then calling updateFormVisibility also refreshes the
                    // time text and the prompt.
                    provider = it
                    findViewById<TextView>(R.id.tvMellerixName).text = it.penName
                    updateFormVisibility()
                }
        }
        providerDialog?.show()
    }

    /**
     * 选择时间
     */
    private fun showDatePicker() {
        // 可选时间区间
        val maxTime = GregorianCalendar()
        // The target date is 30 days from today, matching the prompt that asks for a time at least
        // one month ahead. It is used both as the default selection and as the minimum date.
        maxTime.add(Calendar.DATE, 30)

        // 已选时间
        val curTime = if (sendMode == MODE_EMAIL) receiveTime else paperTime
        // Preselects the stored time for the current mode, or the date 30 days ahead when nothing
        // is stored yet.
        val calendar = GregorianCalendar()
        if (0L == curTime) {
            calendar.timeInMillis = maxTime.timeInMillis
        } else {
            calendar.timeInMillis = curTime
        }

        // 弹框
        if (dateDialog == null) {
            // One dialog instance is reused, and initialize runs on each open, so the callback and
            // preselection reflect the current mode.
            dateDialog = com.wdullaer.materialdatetimepicker.date.DatePickerDialog()
        }
        // Electronic letters go on to a time picker. Paper letters keep only the day, so their
        // time is 00:00 local. monthOfYear is zero-based, the same base GregorianCalendar expects,
        // so it is passed on unchanged.
        dateDialog?.initialize({ view, year, monthOfYear, dayOfMonth ->
            if (sendMode == MODE_EMAIL) {
                showTimePicker(year, monthOfYear, dayOfMonth)
            } else {
                paperTime = GregorianCalendar(year, monthOfYear, dayOfMonth).timeInMillis
                updateTimeText()
            }
        }, calendar)
        dateDialog?.setOnCancelListener { dialog -> dialog.dismiss() }
        dateDialog?.setMinDate(maxTime)
        dateDialog?.show(supportFragmentManager, "Datepickerdialog")
    }

    /**
     * 选择时间
     */
    private fun showTimePicker(year: Int, month: Int, day: Int) {
        if (timeDialog == null) {
            timeDialog = TimePickerDialog()
        }
        // The callback dismisses the dialog itself and ignores second, storing the time with
        // seconds set to 0.
        timeDialog?.initialize({ view, hourOfDay, minute, second ->
            view.dismiss()
            // For example, month index 2, day 5 and 14:30 give the local instant for that day at
            // 14:30:00.
            receiveTime = GregorianCalendar(year, month, day, hourOfDay, minute, 0).timeInMillis
            updateTimeText()
        }, 8, 0, 0, true)
        timeDialog?.setOnCancelListener { dialog -> dialog.dismiss() }
        timeDialog?.show(supportFragmentManager, "TimePickerDialog")
    }

    companion object {
        /**
         * Keys shared by start and the readers below; the extras only round-trip while these
         * match.
         */
        private const val WRITE_TO_KEY = "write_to"
        private const val PRICE_KEY = "price"

        /**
         * Values stored in sendMode.
         */
        const val MODE_EMAIL = 0
        const val MODE_PAPER = 1

        /**
         * Returns 0 when there is no intent or there are no extras.
         */
        private fun readWriteTo(activity: Activity): Int {
            var writeTo = 0
            if (activity.intent != null) {
                activity.intent.extras?.run {
                    // getInt returns 0 when the key is absent, so a missing extra means writing to
                    // a mellerix.
                    writeTo = getInt(WRITE_TO_KEY)
                }
            }
            return writeTo
        }

        /**
         * Returns null when the intent, the extras or the parcelable is absent, which makes
         * onCreate finish.
         */
        private fun readPrice(activity: Activity): NortaRoPrice? {
            var price: NortaRoPrice? = null
            if (activity.intent != null) {
                activity.intent.extras?.run {
                    price = getParcelable(PRICE_KEY)
                }
            }
            return price
        }

        /**
         * readerId is stored as the writeTo flag: 0 for a mellerix, 1 for oneself.
         */
        fun start(context: Context, readerId: Int, price: NortaRoPrice) {
            val bundle = Bundle()
            bundle.putInt(WRITE_TO_KEY, readerId)
            bundle.putParcelable(PRICE_KEY, price)

            // Starts the activity without extra flags, from whichever context is passed in.
            val i = Intent(context, FuturePrepareActivity::class.java)
            i.putExtras(bundle)
            context.startActivity(i)
        }
    }
}
