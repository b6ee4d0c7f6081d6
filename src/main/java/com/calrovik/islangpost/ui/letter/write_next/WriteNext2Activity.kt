/*
 * Lets the user finish a letter whose text and paper arrive in a BundleWrite, pick a recipient and
 * a stamp, and send it through LetterWritePresenter. start puts the BundleWrite into the intent,
 * and onCreate reads it back, closing the page at once when it is missing. initView must wire the
 * views before setupData draws the tabs and requests stamps. A reply (isReceiver) skips choosing a
 * recipient, while a new letter switches by mode between a chosen mellerix and a stranger
 * described by the filters held in Stranger. The presenter answers through the LetterWriteView
 * callbacks, which fill the stamp grid, open the picker or move on to CompleteActivity.
 */
package com.calrovik.islangpost.ui.letter.write_next

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import app.dialog.RecommendDialog
import app.startup.ImageOptions
import app.util2.DensityUtils
import app.util2.GlideCacheUtil
import app.util2.ToastUtils

import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.BundleWrite
import com.calrovik.islangpost.data.bean.Goods
import com.calrovik.islangpost.data.bean.Provider
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.letter.complete.CompleteActivity
import com.calrovik.islangpost.ui.store.StoreActivity
import com.calrovik.islangpost.widget.AutoLinearLayout
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import com.calrovik.islangpost.widget.load.LoadStateView

import picker.CityPickerDialog
import picker.GenderPickerDialog
import picker.PenfriendPickerDialog

import letter.LetterWritePresenter
import letter.LetterWriteView

import bus.EventListener
import bus.EventSubscriber

import event.ClosePageEvent
import event.LetterSentEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import common.GlobalConfig

/**
 * 写信页面, 用于回信, 或直接草拟信件
 */
class WriteNext2Activity : BaseActivity<LetterWriteView, LetterWritePresenter>(),
    LetterWriteView {

    /**
     * Returns the object whose annotated handlers receive the page's bus events. ThreadMode.MAIN
     * runs both handlers on the main thread, so they may touch views directly.
     */
    override fun getViewHelper(): EventSubscriber =
        object : EventListener() {

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: ClosePageEvent) {
                // Only a ClosePageEvent of type 0 closes this page. Every other type is ignored
                // here.
                if (event.type == 0) {
                    finish()
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: LetterSentEvent) {
                // After any letter is sent, the stamp list is requested again so the grid can be
                // rebuilt with what is left.
                loadLetters(0, 0)
            }
        }

    /**
     * Read once in onCreate. Every later step treats null as "nothing to send", but onCreate
     * finishes the page before any of them can run with null.
     */
    private var bundle: BundleWrite? = null
    private var loadStateLayout: ContainLoadStateFrameLayout? = null
    private var stampLayout: AutoLinearLayout? = null

    private var cityPicker: CityPickerDialog? = null
    /**
     * The pickers are built lazily on the first click and then reused, so each one's callback
     * stays the one set at creation.
     */
    private var genderPicker: GenderPickerDialog? = null
    private var mellerixPicker: PenfriendPickerDialog? = null

    /**
     * Set only by the mellerix picker and cleared by onRemoveClick. It is required for sending in
     * mode 0.
     */
    private var selectedProvider: Provider? = null
    private var selectedStamp: Goods? = null
    /**
     * 0 means the mellerix tab and 1 means the stranger tab. Only the two tab handlers change it,
     * and only to these two values.
     */
    private var mode: Int = 0
    private var recommendDialog: RecommendDialog? = null

    /**
     * Holds the stranger filters filled in by the city and gender pickers. Its fields are sent as
     * they are, nulls included, in mode 1.
     */
    private val stranger: Stranger = Stranger()

    private fun onGenderClick(genderView: TextView, view: View) {
        if (genderPicker == null) {
            genderPicker = GenderPickerDialog(this) { gender ->
                stranger.gender = Provider.getGenderType(gender)
                genderView.text = gender
            }
        }
        genderPicker?.showPicker()
    }

    private fun onResetClick(view: View) {
        // Clears the filters and blanks both labels, so the next stranger letter goes out with no
        // province, city or gender until the pickers are used again.
        stranger.clear()

        findViewById<TextView>(R.id.tvSelCity).text = ""
        findViewById<TextView>(R.id.tvSelGender).text = ""
    }

    private fun onReloadClick(state: LoadStateView.LoadState) {
        // The LoadState passed by the load-state layout is not used; every reload requests the
        // stamps the same way as the first load.
        loadLetters(0, 0)
    }

    /**
     * Sending returns early when no BundleWrite was read. A reply always needs a stamp, and so
     * does a letter to a chosen mellerix, which also needs a selected provider. A letter to a
     * stranger needs neither and sends whatever filters are set.
     */
    private fun sendLetter() {
        val oldWriteParam = this.bundle ?: return
        val goods: Goods? = selectedStamp
        // Becomes 0 when no stamp is chosen. Both branches that send stampId return before that
        // can happen, and the stranger branch sends no stamp.
        val stampId = goods?.id ?: 0L

        val salutation: String = oldWriteParam.salutation ?: ""
        val content: String = oldWriteParam.content ?: ""
        val paperId: Long = oldWriteParam.paper?.id ?: 0L
        val isAnonymity: Int = oldWriteParam.anonymity
        val isSetFrom: Int = oldWriteParam.from
        // The bundle's id is passed as replyId in both stamp-sending branches, the mellerix branch
        // included.
        val replyId: Long = oldWriteParam.id
        if (oldWriteParam.isReceiver) {
            // 回信的情况
            if (goods == null) {
                ToastUtils.show(this, "请选择邮票哦~")
                return
            }
            // A reply goes to the bundle's rUid. No recipient choice is shown in this case, since
            // refreshVisibility hides the tabs.
            presenter?.sendLetterWithStamps(
                salutation,
                content,
                paperId,
                stampId,
                oldWriteParam.rUid,
                isAnonymity,
                isSetFrom,
                replyId
            )
        } else {
            if (mode == 0) {
                // 指定笔友
                if (goods == null) {
                    ToastUtils.show(this, "请选择邮票哦~")
                    return
                }
                val curProvider = selectedProvider
                if (curProvider == null) {
                    ToastUtils.show(this, "请选择笔友")
                    return
                }
                presenter?.sendLetterWithStamps(
                    salutation,
                    content,
                    paperId,
                    stampId,
                    curProvider.uid,
                    isAnonymity,
                    isSetFrom,
                    replyId
                )
            } else {
                // A stranger letter passes no stamp, anonymity, from flag or reply id, only the
                // text, the paper and the three filters.
                presenter?.sendLetter(
                    salutation,
                    content,
                    paperId,
                    stranger.province,
                    stranger.city,
                    stranger.gender
                )
            }
        }
    }

    private fun onStampClick(stamp: Goods, view: View) {
        // The stamp object itself is the selection. The loop below uses it to show the marker on
        // exactly the tiles whose tag equals it.
        this.selectedStamp = stamp
        val count: Int = stampLayout?.childCount ?: 0
        for (i in 0 until count) {
            val childAt = stampLayout?.getChildAt(i)
            // The trailing plus tile has no tag, so its tag never equals the selection, and if it
            // has no viewSel view the call on selView is skipped.
            val selView = childAt?.findViewById<View>(R.id.viewSel)
            selView?.visibility = if (childAt?.tag == selectedStamp) View.VISIBLE else View.INVISIBLE
        }
    }

    private fun onStampPlusClick(view: View) {
        // Opens the store with argument 1. The grid refreshes here only through a later load, such
        // as a reload or a LetterSentEvent.
        StoreActivity.start(this, 1)
    }

    private fun showMellerixPicker() {
        if (mellerixPicker == null) {
            // The provider list is captured only when the picker is first built. Later penfriend
            // loads reopen this same picker without passing it a new list.
            mellerixPicker = PenfriendPickerDialog(this, presenter?.providers!!) {
                selectedProvider = it
                findViewById<TextView>(R.id.tvSelMellerix).text = it.penName
                // Shows the remove button that onRemoveClick hides again.
                findViewById<View>(R.id.tvRemove).visibility = View.VISIBLE
            }
        }
        mellerixPicker?.showPicker()
    }

    private fun refreshTabs() {
        // Because mode is only ever 0 or 1, exactly one tab is marked selected at a time.
        findViewById<TextView>(R.id.tvCheckPenfrend).isSelected = (mode == 0)
        findViewById<TextView>(R.id.tvCheckStranger).isSelected = (mode == 1)

        refreshVisibility()
    }

    private fun refreshVisibility() {
        // Replying hides the tabs, the stranger filters and the reset button. It leaves ll3
        // visible, which is the same group shown in mellerix mode.
        if ((bundle?.isReceiver == true)) {
            findViewById<View>(R.id.ll1).visibility = View.GONE
            findViewById<View>(R.id.ll2).visibility = View.GONE
            findViewById<View>(R.id.ll4).visibility = View.GONE
            findViewById<View>(R.id.ll6).visibility = View.GONE

            findViewById<View>(R.id.tvReset).visibility = View.GONE
            findViewById<View>(R.id.ll3).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.ll1).visibility = View.VISIBLE
            // New letter, mode 0: ll1, ll2 and ll3 are shown. Mode 1: ll1, ll4, ll6 and the reset
            // button are shown.
            findViewById<View>(R.id.ll2).visibility = if (mode == 0) View.VISIBLE else View.GONE
            findViewById<View>(R.id.ll3).visibility = if (mode == 0) View.VISIBLE else View.GONE
            findViewById<View>(R.id.ll4).visibility = if (mode == 1) View.VISIBLE else View.GONE
            findViewById<View>(R.id.ll6).visibility = if (mode == 1) View.VISIBLE else View.GONE

            findViewById<View>(R.id.tvReset).visibility = if (mode == 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * Both arguments are always 0 in this file. The result is false when there is no presenter,
     * and every caller ignores it.
     */
    private fun loadLetters(page: Int, limit: Int): Boolean = presenter?.loadStamps(page, limit) ?: false

    override fun getLayoutId(): Int = R.layout.activity_letter_write_next2

    private fun initView() {
        // The title depends only on the bundle read in onCreate, so it is set once here.
        findViewById<TextView>(R.id.tvTitle).text = if ((bundle?.isReceiver == true)) "回信" else "我要写信"

        findViewById<View>(R.id.ivBack).setOnClickListener { v -> onBackClick(v) }
        findViewById<View>(R.id.tvSend).setOnClickListener { v -> onSendClick(v) }
        findViewById<View>(R.id.tvCheckPenfrend).setOnClickListener { v -> onMellerixTabClick(v) }
        findViewById<View>(R.id.tvCheckStranger).setOnClickListener { v -> onStrangerTabClick(v) }
        findViewById<View>(R.id.flSelMellerix).setOnClickListener { v -> onMellerixSelectClick(v) }
        findViewById<View>(R.id.tvRemove).setOnClickListener { v -> onRemoveClick(v) }
        val cityView = findViewById<TextView>(R.id.tvSelCity)
        cityView.setOnClickListener { v -> onCityClick(cityView, v) }
        val genderView = findViewById<TextView>(R.id.tvSelGender)
        genderView.setOnClickListener { v -> onGenderClick(genderView, v) }
        findViewById<View>(R.id.tvReset).setOnClickListener { v -> onResetClick(v) }
        // The reload listener is attached only when the layout holds llLoadState. Otherwise
        // loadStateLayout stays null and the load-state calls below do nothing.
        loadStateLayout =
            findViewById<ContainLoadStateFrameLayout>(R.id.llLoadState)?.apply {
                setReloadListener { onReloadClick(it) }
            }
        // onStampsLoaded and onStampClick read the grid through this field, so it must be assigned
        // before the first stamp result arrives.
        stampLayout = findViewById<AutoLinearLayout>(R.id.autoLayout)
    }

    private fun setupData() {
        // Draws the tab selection and the matching groups for the initial mode 0 before the stamps
        // begin loading.
        refreshTabs()
        loadLetters(0, 0)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onSendClick(view: View) {
        sendLetter()
    }

    private fun onMellerixTabClick(view: View) {
        // Tapping the tab that is already active does nothing, so the layout is not redrawn
        // without a change.
        if (mode != 0) {
            this.mode = 0
            refreshTabs()
        }
    }

    private fun onStrangerTabClick(view: View) {
        if (mode != 1) {
            this.mode = 1
            refreshTabs()
        }
    }

    private fun onMellerixSelectClick(view: View) {
        // If the penfriends are not loaded yet, this click only starts a refresh, and the picker
        // opens later through onPenfriendsLoaded, once the providers have loaded.
        if (presenter?.loaded == true) {
            showMellerixPicker()
        } else {
            presenter?.refreshPenfriends()
        }
    }

    private fun onRemoveClick(view: View) {
        // The view hidden here is the remove button itself. It becomes INVISIBLE rather than GONE,
        // so the row keeps its space.
        view.visibility = View.INVISIBLE
        this.selectedProvider = null
        findViewById<TextView>(R.id.tvSelMellerix).text = null
    }

    private fun onCityClick(cityView: TextView, view: View) {
        if (cityPicker == null) {
            cityPicker = CityPickerDialog(this) { province, city, _ ->
                stranger.province = province
                stranger.city = city
                // The third value from the picker is ignored. The label joins province and city,
                // for example "A - B".
                cityView.setText("$province - $city")
            }
        }
        cityPicker?.showPicker()
    }

    override fun onSent(code: Int, msg: String?) {
        // Moves on to the completion page for any result code. This page is not finished here.
        CompleteActivity.start(this)
    }

    override fun onStampsLoaded(
        code: Int,
        msg: String?,
        page: Int,
        isHead: Boolean,
        stamps: ArrayList<Goods>?
    ) {
        val screenWidth = resources.displayMetrics.widthPixels
        // Worked example: if the screen is 1080 px wide, 48dp is 144 px and 4dp is 12 px, then wh
        // = (1080 - 144 - 12*2*3) / 3 = 864 / 3 = 288 px per square tile.
        val padding = DensityUtils.dp2px(this, 48f)
        val mt = DensityUtils.dp2pxInt(this, 10f)
        val ml = DensityUtils.dp2pxInt(this, 4f)
        // three items per row, each with a start and end margin
        val wh = ((screenWidth - padding - ml * 2 * 3) / 3).toInt()
        // Clearing first keeps reloads, such as those after LetterSentEvent, from stacking a
        // second copy of the tiles.
        stampLayout?.removeAllViews()

        // One LayoutParams instance is passed to every tile added below, the plus tile included.
        val lp = FrameLayout.LayoutParams(wh, wh).apply {
            topMargin = mt
            marginStart = ml
            marginEnd = ml
        }
        stamps?.forEach { stamp ->
            val view =
                LayoutInflater.from(this@WriteNext2Activity).inflate(R.layout.view_item_stamp_thumb2, null)
            val ivImg = view.findViewById<ImageView>(R.id.ivImg)
            GlideCacheUtil.loadImage(view.context, stamp.url, ivImg, ImageOptions.stampRoundedOptions)
            // The tag ties the tile to its stamp so that onStampClick can find the selected one.
            view.tag = stamp
            view.setOnClickListener { v -> onStampClick(stamp, v) }
            stampLayout?.addView(view, lp)
        }
        // The plus tile is always added last, so a null or empty stamp list still leaves this
        // single tile in the grid.
        val stampPlusView =
            LayoutInflater.from(this@WriteNext2Activity).inflate(R.layout.view_item_stamp_plus, null)
        stampPlusView.setOnClickListener { v -> onStampPlusClick(v) }
        stampLayout?.addView(stampPlusView, lp)

        // Content is shown even when the list was empty. showEmpty is only reached when the
        // presenter calls it.
        loadStateLayout?.showContent()
    }

    override fun showError(code: Int, msg: String?) {
        ToastUtils.show(this, msg)
    }

    override fun setLoading(isShow: Boolean) {
        if (isShow) {
            showDialog()
        } else {
            dismissDialog()
        }
    }

    override fun showEmpty() {
        loadStateLayout?.showEmpty()
    }

    override fun showMellerixChoices(salutation: String, content: String, paperId: Long, list: ArrayList<Provider>) {
        // The dialog and its select listener are created only on the first call. Later calls
        // update only the provider list, so the listener keeps the salutation, content and paperId
        // from that first call.
        if (recommendDialog == null) {
            recommendDialog = RecommendDialog.RecommendDialogBuilder(this).build()
            recommendDialog?.onSelectListener = { uid: Long ->
                presenter?.replyLetter(salutation, content, paperId, uid)
            }
        }
        recommendDialog?.setProviders(list)
        recommendDialog?.show()
    }

    override fun onPenfriendsError(code: Int, msg: String?) {
        ToastUtils.show(this, msg)
    }

    override fun onPenfriendsLoaded(code: Int, msg: String?) {
        showMellerixPicker()
    }

    override fun onStampsError(code: Int, msg: String?, state: Int) {
        // Only a state of 0 changes the load-state layout. For any other state the error is
        // dropped without feedback.
        if (state==0) {
            // A network error shows the failure view, and any other code shows the error view.
            // Both are left through the reload listener.
            if (GlobalConfig.CODE_NETWORK_ERROR == code) {
                loadStateLayout?.showFailure()
            } else {
                loadStateLayout?.showError()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a BundleWrite under the expected key there is nothing to send, so the page
        // closes before any view is wired.
        this.bundle = readBundle(this)
        val oldWriteParam = this.bundle
        if (oldWriteParam == null) {
            finish()
            return
        }
        // initView must come first, because setupData reads the views and the stamp fields that
        // initView assigns.
        initView()
        setupData()
    }

    /**
     * A Parcelable holder for the three filters. The fields are mutable so the pickers can fill
     * them in place, and clear() returns all three to null.
     */
    data class Stranger(var province: String? = null, var city: String? = null, var gender: Int? = null) : Parcelable {

        fun clear() {
            this.province = null
            this.city = null
            this.gender = null
        }

        /**
         * Writes province, then city, then the gender flag. createFromParcel must read them back
         * in exactly this order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(province)
            out.writeString(city)
            // a leading flag marks whether a gender follows
            val value = gender
            if (value == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(value)
            }
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Stranger> {
                override fun createFromParcel(parcel: Parcel): Stranger {
                    return Stranger(
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<Stranger?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        /**
         * This key is shared by start and readBundle. If it were changed in only one of them,
         * onCreate would get null and close the page.
         */
        private const val BUNDLE_WRITE_PARAM = "bundle_write_param"

        fun readBundle(activity: Activity): BundleWrite? {
            // Yields null when the intent has no extras or no value under the key, and onCreate
            // treats that as a reason to finish.
            return activity.intent?.extras?.getParcelable(BUNDLE_WRITE_PARAM)
        }

        /**
         * The only entry point shown here. It puts the BundleWrite in the intent extras that
         * readBundle later reads.
         */
        fun start(context: Context, bw: BundleWrite) {
            val bundle = Bundle()
            bundle.putParcelable(BUNDLE_WRITE_PARAM, bw)
            val intent = Intent(context, WriteNext2Activity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
