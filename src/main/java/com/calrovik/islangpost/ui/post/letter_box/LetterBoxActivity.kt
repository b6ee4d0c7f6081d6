/*
 * Letter box screen in two modes, personal or children's, chosen by an int extra. A pen-friend uid
 * is also carried in the extras. onCreate reads both before initView, because initView uses the
 * mode to pick the title and to show the paper button. A swipeable two-page pager (inbox and sent)
 * is bound to a SmartTabLayout, and the selected tab's text is made bold on every page change. In
 * children's mode the paper button requests storage permission, then opens a multi-image picker.
 * The picked images are handed to ChildrenWriteActivity.
 */
package com.calrovik.islangpost.ui.post.letter_box

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.letter.LetterBoxFragment
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Image
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.letter.children_write.ChildrenWriteActivity
import com.calrovik.islangpost.util.glide.GlideEngine
import com.calrovik.islangpost.widget.viewpager.SwipeViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import kotlinx.android.synthetic.main.activity_letter_box.*
import letterbox.LetterBoxMvpPresenter
import letterbox.LetterBoxMvpView
import com.hjq.permissions.OnPermissionCallback
import androidx.fragment.app.FragmentPagerAdapter

class LetterBoxActivity : BaseActivity<LetterBoxMvpView, LetterBoxMvpPresenter>(), LetterBoxMvpView {
    companion object {
        /**
         * Only TYPE_PERSONAL is compared explicitly, so any other value, not just 1, gives the
         * children's layout.
         */
        const val TYPE_PERSONAL = 0
        const val TYPE_CHILDREN = 1

        private const val LETTER_TYPE_KEY = "letter_type"
        private const val PEN_FRIEND_UID_KEY = "melleRixUid"

        /**
         * Bundle.getInt yields 0 for a missing key, so a missing extra means TYPE_PERSONAL.
         */
        private fun getLetterType(activity: Activity): Int {
            val intent = activity.intent
            var letterType = 0
            if (intent != null && intent.extras != null) {
                letterType = intent.extras!!.getInt(LETTER_TYPE_KEY)
            }
            return letterType
        }

        /**
         * Missing extras give 0, the same value start passes by default.
         */
        private fun getMelleRixUid(activity: Activity): Long {
            val intent = activity.intent
            var melleRixUid: Long = 0
            if (intent != null && intent.extras != null) {
                melleRixUid = intent.extras!!.getLong(PEN_FRIEND_UID_KEY)
            }
            return melleRixUid
        }

        fun start(context: Context, letterType: Int, melleRixUid: Long = 0) {
            val bundle = Bundle()
            bundle.putInt(LETTER_TYPE_KEY, letterType)
            bundle.putLong(PEN_FRIEND_UID_KEY, melleRixUid)
            val intent = Intent(context, LetterBoxActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * Readable from outside but assigned only in onCreate from the launching intent.
     */
    var letterType = 0
        private set
    var melleRixUid: Long = 0
        private set
    private var viewPager: SwipeViewPager? = null
    private var tabLayout: SmartTabLayout? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_letter_box
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These must run before initView, which reads letterType for the title and the paper
        // button.
        letterType = getLetterType(this)
        melleRixUid = getMelleRixUid(this)
        initView()
        // ViewPager does not call onPageSelected for its initial page, so tab 0 is bolded here.
        // This call must come after initView has set tabLayout.
        selectFirstTab()
    }

    private fun selectFirstTab() {
        updateTabTypeface(0)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * The gallery opens in both callbacks, so the permission answer never blocks picking images.
     */
    private fun onPaperClick(view: View) {
        XXPermissions.with(this).permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(object : OnPermissionCallback {
                    override fun onGranted(list: List<String>?, areAllGranted: Boolean) {
                        openGallery()
                    }

                    override fun onDenied(list: List<String>?, doNotAskAgain: Boolean) {
                        openGallery()
                    }
                })
    }

    private fun initView() {
        ivBack.setOnClickListener(::onBackClick)
        tvTitle.text = if (letterType == TYPE_PERSONAL) "个人信箱" else "留守儿童信箱"
        // The click listener is set in both modes, but in personal mode the card is GONE and
        // cannot be tapped.
        cvPaper.let {
            it.visibility = if (letterType == TYPE_PERSONAL) View.GONE else View.VISIBLE
            it.setOnClickListener(::onPaperClick)
        }
        viewPager = findViewById(R.id.viewPager)
        viewPager?.setPagingEnabled(true)
        viewPager?.adapter = LetterPagerAdapter(supportFragmentManager)
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateTabTypeface(position)
            }
        })
        tabLayout = findViewById(R.id.smartTabLayout)
        // The tab layout takes its tabs from the adapter's page titles, so the adapter must be set
        // before this call.
        tabLayout?.setViewPager(viewPager)
    }

    /**
     * Two fixed pages, created once per adapter. Position 0 is the inbox built with argument 0,
     * and position 1 is sent built with argument 1. Titles and fragments share indices. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
     */
    class LetterPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val fragmentTitles = arrayListOf("收信箱", "已发送")
        private val fragments = arrayListOf(LetterBoxFragment.newInstance(0), LetterBoxFragment.newInstance(1))

        override fun getItem(position: Int): LetterBoxFragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): String {
            return fragmentTitles[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    /**
     * Multiple images can be chosen. The picker is set to compression quality 90 and loads
     * thumbnails through Glide.
     */
    private fun openGallery() {
        PictureSelector.create(this@LetterBoxActivity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.MULTIPLE)//是否多选
                .compressQuality(90)
                .imageEngine(GlideEngine.instance())
                .forResult(object : OnResultCallbackListener<LocalMedia?> {
                    override fun onResult(result: List<LocalMedia?>?) {
                        // If the picker returns nothing, no write screen is opened.
                        if (result == null || result.size == 0) {
                            return
                        }

                        val images = arrayListOf<Image>()
                        // Each picked item becomes an Image holding its real file path, width and
                        // height. All of them go to the write screen together.
                        result.forEach {
                            val image = Image()
                            image.path = it!!.realPath
                            image.w = it.width
                            image.h = it.height
                            images.add(image)
                        }
                        ChildrenWriteActivity.start(this@LetterBoxActivity, images)
                    }

                    override fun onCancel() {}
                })
    }

    /**
     * Assumes the tab layout's first child is the strip of tabs and that each tab is a TextView.
     * For position 1, tab 0 is set normal and tab 1 bold. A position outside the tab count leaves
     * every tab normal.
     */
    fun updateTabTypeface(position: Int) {
        val tabStrip = tabLayout?.getChildAt(0) as ViewGroup
        for (j in 0 until tabStrip.childCount) {
            val tabView = tabStrip.getChildAt(j)
            val tabTextView = tabView as TextView
            if (j == position) {
                tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            } else {
                tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }
        }
    }
}
