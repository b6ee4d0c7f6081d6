/*
 * Collects search filters on one screen and passes them to SearchMellerixActivity.openSearch when
 * the user commits. Gender, province/city and constellation come from picker dialogs, and up to
 * three child labels come from tappable tags; all of them write into one TempCondition. On create
 * the views are wired and the presenter is asked for labels. onLabelsLoaded then stores the
 * categories and gives the ViewPager one blank page per category, and selecting a page redraws
 * that category's child tags into autoLayout. Tag state lives in tempCondition.selected, keyed by
 * child text, so tags keep their state when they are redrawn on a page switch.
 */
package com.calrovik.islangpost.ui.mellerix.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Label
import com.calrovik.islangpost.data.bean.Provider
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.mellerix.list.SearchMellerixActivity
import com.calrovik.islangpost.widget.AutoLinearLayout
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import app.util2.DensityUtils
import app.util2.ToastUtils
import com.ogaclejapan.smarttablayout.SmartTabLayout
import picker.CityPickerDialog
import picker.ConstellationPickerDialog
import app.popup.GenderPopup as GenderPickerDialog
import filter.SearchFilterPresenter
import filter.SearchFilterView
import subscriber.EventListener
import subscriber.EventSubscriber
import event.ClosePageEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.HashMap
import common.GlobalConfig

class SearchFilterActivity : BaseActivity<SearchFilterView, SearchFilterPresenter>(), SearchFilterView {

    companion object {
        /**
         * Adds no extras, so every launch starts with a fresh default TempCondition.
         */
        fun start(context: Context) {
            val intent = Intent(context, SearchFilterActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var loadStateLayout: ContainLoadStateFrameLayout? = null
    private var autoLayout: AutoLinearLayout?= null

    private var genderDialog: GenderPickerDialog? = null
    private var addressDialog: CityPickerDialog? = null
    private var constellationDialog: ConstellationPickerDialog? = null


    /**
     * Shared by all picker callbacks, tag clicks, clearFilter and commit. It is changed in place
     * and never replaced, so callbacks built earlier always write to the current state.
     */
    private var tempCondition = TempCondition()


    /**
     * The loaded categories. showChildLabels indexes this list by page position, so it must hold
     * the same entries the adapter shows.
     */
    private val labels: ArrayList<Label> = ArrayList()

    private fun initView() {
        val ivBack: ImageView = findViewById(R.id.ivBack)
        ivBack.setOnClickListener {
            finish()
        }

        val tvClean: View = findViewById(R.id.tvClean)
        tvClean.setOnClickListener {
            clearFilter()
        }

        val tvCommit: TextView = findViewById(R.id.tvCommit)
        tvCommit.setOnClickListener {
            // Nothing is checked first: an untouched condition (empty strings, genderType -1, no
            // tags) is passed as is.
            SearchMellerixActivity.openSearch(this, tempCondition)
        }

        loadStateLayout = findViewById(R.id.llLoadState)
        // Retrying from an error or empty state asks again, and the result comes back through
        // onLabelsLoaded or onError.
        loadStateLayout?.setReloadListener {
            presenter?.loadLabels()
        }

        autoLayout = findViewById(R.id.autoLayout)


        val tvGender = findViewById<TextView>(R.id.tvGender)
        tvGender.setOnClickListener {
            // Each dialog is built on the first click and reused afterwards. Its callback captures
            // the TextView that shows the chosen value.
            if (genderDialog == null) {
                genderDialog = GenderPickerDialog(this) { gender ->
                    // "不限" means no gender restriction
                    if ("不限" == gender) {
                        tvGender.text = ""
                        // -1 is the same "no gender filter" value that TempCondition uses by
                        // default and that clear restores.
                        tempCondition.genderType = -1
                    } else {
                        tvGender.text = gender
                        tempCondition.genderType = Provider.getGenderType(gender)
                    }
                }
            }
            genderDialog?.show()
        }

        val tvAddress = findViewById<TextView>(R.id.tvAddress)
        tvAddress.setOnClickListener {
            if (addressDialog == null) {
                addressDialog = CityPickerDialog(this) { province, city, _ ->
                    tempCondition.province = province
                    tempCondition.city = city

                    // When the picker returns the same name twice, for example province "A" and
                    // city "A", only "A" is shown; otherwise the text is "A-B".
                    if (province == city) {
                        tvAddress.text = province
                    } else {
                        tvAddress.text = "$province-$city"
                    }
                }
            }
            addressDialog?.show()
        }


        val tvConstellation = findViewById<TextView>(R.id.tvConstellation)
        tvConstellation.setOnClickListener {
            if (constellationDialog == null) {
                constellationDialog = ConstellationPickerDialog(this) { constellation ->
                    tvConstellation.text = constellation
                    tempCondition.constellation = constellation
                }
            }
            constellationDialog?.show()
        }
    }

    private fun requestLabels() {
        presenter?.loadLabels()
    }

    private fun showChildLabels(index: Int) {
        // An index past the loaded labels, for example page 0 when no labels are loaded, returns
        // at once and leaves the current tags in place.
        if (labels.size <= index) return
        // Only the current category's children exist as views. Tags of other pages are rebuilt
        // from the map when their page is selected.
        autoLayout?.removeAllViews()
        val childs = labels[index].childs
        val marginEnd = DensityUtils.dp2px(this, 2.5f)
        val bottomMargin = DensityUtils.dp2px(this, 9f)
        childs?.forEach { child ->
            val tag = LayoutInflater.from(this).inflate(R.layout.view_personal_talkout2, null) as TextView
            tag.text = child
            // Selection is read back from the map, so a revisited category shows its earlier
            // picks. Two categories with the same child text share one entry.
            tag.isSelected = (tempCondition.selected[child] != null)
            tag.setOnClickListener {
                if (tempCondition.selected[child] != null) {
                    tempCondition.selected.remove(child)
                    tag.isSelected = false
                } else {
                    // The limit counts picks across all categories. With three picked on page 0, a
                    // tap on page 1 only shows the toast, while deselecting is always allowed.
                    if (tempCondition.selected.size >= 3) {
                        ToastUtils.show(this, "最多只能选择三个哦~")
                    } else {
                        // The value 1 only marks presence; getSelectedKeys reads the keys alone.
                        tempCondition.selected[child] = 1
                        tag.isSelected = true
                    }
                }
            }
            val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT)
            // dp2px is converted with toInt, which drops any fraction of a pixel.
            layoutParams.marginEnd = marginEnd.toInt()
            layoutParams.bottomMargin = bottomMargin.toInt()
            autoLayout?.addView(tag, layoutParams)
        }
    }

    private fun clearFilter() {

        tempCondition.clear()

        val tvGender = findViewById<TextView>(R.id.tvGender)
        tvGender.text = ""

        val tvAddress = findViewById<TextView>(R.id.tvAddress)
        tvAddress.text = ""

        val tvConstellation = findViewById<TextView>(R.id.tvConstellation)
        tvConstellation.text = ""

        // Only the visible page's tags are views here. Tags on other pages come back unselected
        // anyway, because the map was just emptied.
        autoLayout?.let {
            val childCount = it.childCount
            for (i in 0 until childCount) {
                it.getChildAt(i).isSelected = false
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_filter
    }

    override fun showLoading() {
        loadStateLayout?.showLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        requestLabels()
    }

    override fun getViewHelper(): EventSubscriber {
        return object : EventListener() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: ClosePageEvent) {
                // Only code 0 closes this page; events with any other code are ignored.
                if (event.code == 0) {
                    finish()
                }
            }
        }
    }

    override fun showProgress(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            dismissDialog()
        }
    }

    override fun onError(code: Int, message: String?) {
        ToastUtils.show(this, message)
        // The message is toasted in every case. Only the network-error code gets the network view,
        // and any other code gets the generic failure view.
        if (GlobalConfig.CODE_NETWORK_ERROR == code) {
            loadStateLayout?.showNetworkError()
        } else {
            loadStateLayout?.showDefaultFailure()
        }
    }

    override fun onLabelsLoaded(code: Int, message: String?, labels: java.util.ArrayList<Label>?) {
        // On a null or empty result the empty view is shown. Selections are dropped along with the
        // labels, so no tag from an earlier load still counts toward the limit of three.
        if (labels == null || labels.size == 0) {
            loadStateLayout?.showEmpty()
            tempCondition.selected.clear()
            this.labels.clear()
            return
        }

        // Labels are replaced, not appended, so a successful reload after an earlier success
        // matches the pages the adapter shows.
        this.labels.clear()
        this.labels.addAll(labels)

        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        // The adapter gets the incoming list, which holds the same entries as this.labels but is a
        // separate list object.
        viewPager?.adapter = LabelPagerAdapter(labels)
        // Old listeners are removed first so that repeated loads do not stack several listeners,
        // each calling showChildLabels.
        viewPager?.clearOnPageChangeListeners()
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showChildLabels(position)
            }
        })

        val smartTabLayout = findViewById<SmartTabLayout>(R.id.smartTabLayout)
        smartTabLayout?.setViewPager(viewPager)

        loadStateLayout?.showContent()
        // Setting an adapter makes page 0 current without calling onPageSelected, so its tags are
        // drawn here.
        showChildLabels(0)

    }

    /**
     * The pages are empty Views. The pager only supplies tab titles to SmartTabLayout and the page
     * index; the tags themselves live in autoLayout.
     */
    inner class LabelPagerAdapter(val labels: ArrayList<Label>) : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return labels.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            // A category of null gives an empty tab title.
            return labels[position].category ?: ""
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = View(container.context)
            container.addView(view)
            return view
        }
    }

    /**
     * The defaults mean "no filter": empty location and constellation, genderType -1 and an empty
     * selection map.
     */
    class TempCondition(
            var province: String = "",
            var city: String = "",
            var constellation: String = "",
            var genderType: Int = -1,
            val selected: HashMap<String, Int> = HashMap()
    ) : Parcelable {

        override fun describeContents() = 0

        /**
         * The write order must match createFromParcel exactly: three strings, genderType, the
         * entry count, then each key followed by its value.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(province)
            dest.writeString(city)
            dest.writeString(constellation)
            dest.writeInt(genderType)

            dest.writeInt(selected.size)
            selected.forEach {
                dest.writeString(it.key)
                dest.writeInt(it.value)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TempCondition> = object : Parcelable.Creator<TempCondition> {
                override fun createFromParcel(source: Parcel): TempCondition {
                    // The !! throws if a string reads back as null. The non-null fields written
                    // above keep a round trip safe.
                    val province = source.readString()!!
                    val city = source.readString()!!
                    val constellation = source.readString()!!
                    val genderType = source.readInt()

                    val sizeKey = source.readInt()
                    // The count written by writeToParcel sets both the capacity and the loop, so a
                    // count of 2 reads two key/value pairs.
                    val selected = HashMap<String, Int>(sizeKey)
                    for (index in 0 until sizeKey) {
                        selected[source.readString()!!] = source.readInt()
                    }
                    return TempCondition(province, city, constellation, genderType, selected)
                }

                override fun newArray(size: Int): Array<TempCondition?> {
                    return arrayOfNulls(size)
                }
            }
        }

        fun clear() {
            this.province = ""
            this.city = ""
            this.constellation = ""
            this.genderType = -1
            selected.clear()
        }

        /**
         * Keys come out in HashMap iteration order, not in the order the user selected them.
         */
        fun getSelectedKeys(): java.util.ArrayList<String> {
            val keys = java.util.ArrayList<String>()
            selected.forEach {
                keys.add(it.key)
            }
            return keys
        }
    }
}
