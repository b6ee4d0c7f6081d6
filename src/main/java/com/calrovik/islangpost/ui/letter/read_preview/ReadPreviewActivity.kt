/*
 * Shows one letter for reading, split into pages in a ViewPager2, with a menu to reply to it or
 * report it. onCreate takes a BundleWrite from the launching Intent and closes the screen if it is
 * missing or its id is 0. Otherwise it sets up the views and loads the letter, first from
 * LetterCache and then through the presenter. Presenter callbacks replace bundleWrite, cache the
 * letter and switch the load-state layout. Once the pager has a measured size, a one-time layout
 * listener splits the letter's text into pages from whatever bundleWrite holds at that moment.
 */
package com.calrovik.islangpost.ui.letter.read_preview

import app.account.DataController
import app.lornetec.LetterPreviewAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import bus.EventListener
import bus.EventSubscriber
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.BundleWrite
import com.calrovik.islangpost.data.bean.Letter
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.letter.util.LetterCache
import com.calrovik.islangpost.ui.letter.write.WriteActivity
import com.calrovik.islangpost.ui.report.ReportActivity
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import com.calrovik.islangpost.widget.view.letter.LetterView
import com.noober.menu.FloatMenu
import event.ClosePageEvent
import preview.LetterPreviewPresenter
import preview.LetterPreviewView
import java.util.Date
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util2.AvatarLoader
import app.util2.DensityUtils
import app.util2.GlideCacheUtil
import app.util2.ToastUtils
import common.GlobalConfig

/**
 * 阅读信件界面
 *
 */
class ReadPreviewActivity : BaseActivity<LetterPreviewView, LetterPreviewPresenter>(), LetterPreviewView {

    private var loadStateLayout: ContainLoadStateFrameLayout? = null
    private var pager: ViewPager2? = null
    private var adapter: LetterPreviewAdapter? = null
    private var pageNumView: TextView? = null

    private var bundleWrite: BundleWrite? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_letter_preview_read
    }

    private fun initView() {
        loadStateLayout = findViewById(R.id.llLoadState)
        // Retrying asks the presenter again for the current letter id, or for id 0 if bundleWrite
        // is null.
        loadStateLayout?.setReloadListener {
            presenter?.run {
                loadLetter(bundleWrite?.id ?: 0L)
            }
        }
        // 关闭窗口
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        // 更多
        findViewById<ImageView>(R.id.ivMore).setOnClickListener {
            if (bundleWrite == null)
                return@setOnClickListener

            val menu = FloatMenu(this)
            val width = DensityUtils.dp2px(this, 100f)
            // Compares the sender uid with the logged-in uid: the user's own letters offer only
            // "举报", while received letters also offer "回信".
            if (bundleWrite!!.sUid == DataController.uid) {
                // 自己发出去的，不能回复，只能举报
                menu.items(width, "举报")
                menu.setOnItemClickListener { _, _ ->
                    ReportActivity.ReportLauncher.start(
                            this,
                            ReportActivity.TYPE_LETTER,
                            bundleWrite!!.id)
                }
            } else {
                // 发给自己的，可以回复，可以举报
                menu.items(width, "回信", "举报")
                // which is the index into the items list given above, so 0 means reply and 1 means
                // report.
                menu.setOnItemClickListener { _, which ->
                    val letterId = bundleWrite!!.id
                    when (which) {
                        0 -> {
                            // 回信
                            val uid = bundleWrite!!.sUid
                            val name = bundleWrite!!.sName
                            // The reply is addressed to the original sender's uid and name and
                            // carries this letter's id.
                            WriteActivity.start(this, BundleWrite.createReplyLetter(uid, name, letterId))
                        }
                        1 -> {
                            // 举报
                            ReportActivity.ReportLauncher.start(
                                    this,
                                    ReportActivity.TYPE_LETTER,
                                    letterId)
                        }
                    }
                }
            }
            menu.show(touchPoint)
        }

        pageNumView = findViewById(R.id.tvPageNum)

        pager = findViewById(R.id.viewPager2)
        // Keeps one page on each side of the current page built in advance.
        pager?.offscreenPageLimit = 1
        pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                refreshPageNum()
            }
        })

        // 等待获取宽高
        pager!!.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Early layout passes can report a zero size, so the listener waits until both
                // dimensions are positive and then removes itself so the pages are built only
                // once.
                if (pager!!.measuredWidth <= 0 || pager!!.measuredHeight <= 0)
                    return

                pager!!.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                val imageUrl = bundleWrite?.paper?.url
                GlideCacheUtil.loadImage(pager!!.context, imageUrl,
                        findViewById<ImageView>(R.id.ivLetterPaper), com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.bg_letter_def).dontAnimate())

                // Load letter content after got current pager size
                val salutation = bundleWrite?.salutation ?: ""
                val content = bundleWrite?.content ?: ""
                val name = bundleWrite?.sName ?: ""
                // If sTime is null, the current time is shown as the letter's date.
                val date = AvatarLoader.dateFormat.format(Date(bundleWrite?.sTime ?: System.currentTimeMillis()))
                // The pages are computed from the pager's measured width and height, so that each
                // page's text fits the visible area.
                val pages = LetterView.layoutLetter(
                        pager!!.context, content, salutation, name, date, pager!!.measuredWidth, pager!!.measuredHeight)

                adapter = LetterPreviewAdapter()
                adapter?.setPages(pages)
                pager?.adapter = adapter
                // Called here because onPageSelected may not fire for the first page, and the
                // count depends on the adapter that was just set.
                refreshPageNum()
            }
        })
    }

    private fun loadLetter() {
        val letterId = bundleWrite?.id ?: 0L
        // On a cache hit the letter is shown without a presenter request.
        val letter = LetterCache.get(letterId)
        if (letter == null) {
            presenter?.loadLetter(letterId)
        } else {
            bundleWrite = BundleWrite.createLetterPreview(letter)
            loadStateLayout?.showContent()
        }
    }

    private fun refreshPageNum() {
        // currentItem is zero-based. For example, the second of three pages shows 第2/3页.
        val page = (pager?.currentItem ?: 0) + 1
        val count = adapter?.itemCount ?: 0
        pageNumView?.text = "第${page}/${count}页"
        // With one page or none the indicator is INVISIBLE, so it still keeps its space in the
        // layout.
        pageNumView?.visibility = if (count > 1) View.VISIBLE else View.INVISIBLE
    }

    override fun onLoading() {
        loadStateLayout?.showLoading()
    }

    override fun onLetterLoaded(code: Int, msg: String?, letter: Letter?) {
        // A null letter shows the empty state whatever the code is.
        if (letter == null) {
            loadStateLayout?.showEmpty()
        } else {
            bundleWrite = BundleWrite.createLetterPreview(letter)
            // Cached by id so that reopening the same letter takes the cache path in loadLetter.
            LetterCache.put(letter.id, letter)
            loadStateLayout?.showContent()
        }
    }

    override fun onError(code: Int, msg: String?) {
        ToastUtils.show(this, msg)
        // The message is shown as a toast first. The network-error code gets its own retry view,
        // and every other code gets the default failure view.
        if (GlobalConfig.CODE_NETWORK_ERROR == code) {
            loadStateLayout?.showNetworkError()
        } else {
            loadStateLayout?.showDefaultFailure()
        }
    }

    override fun getViewHelper(): EventSubscriber {
        return object : EventListener() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: ClosePageEvent) {
                // Only a ClosePageEvent with code 0 closes this page.
                if (event.code == 0) {
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bundleWrite = readFromIntent(this)
        // An id of 0 is treated as invalid, and in that case neither initView nor loadLetter runs.
        if (bundleWrite == null || bundleWrite!!.id == 0L) {
            finish()
        } else {
            initView()
            loadLetter()
        }
    }

    companion object {

        /**
         * Passes the BundleWrite as a Parcelable extra under the same key that readFromIntent
         * reads.
         */
        fun start(context: Context, bundleWrite: BundleWrite) {
            val intent = Intent(context, ReadPreviewActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(BUNDLE_WRITE_KEY, bundleWrite)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        private const val BUNDLE_WRITE_KEY = "bundle_write"

        private fun readFromIntent(activity: Activity): BundleWrite? {
            return activity.intent?.extras?.getParcelable(BUNDLE_WRITE_KEY)
        }
    }
}
