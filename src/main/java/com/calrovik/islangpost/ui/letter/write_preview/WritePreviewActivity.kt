/*
 * Shows a paged preview of the letter carried in a BundleWrite extra, lets the sender pick a
 * letter paper, and then sends the letter or moves to the next step. onCreate reads the extra,
 * finishing at once if it is missing, then wires the views and loads the paper list. Pages are
 * built only after the first global layout, once the ViewPager2 has a measured size. The picker
 * callback sets the shared paper field, and tvSend copies it into the bundle before sending.
 * Presenter callbacks then write the letter, open CompleteActivity or show a toast, and bus events
 * close the page or reload papers.
 */
package com.calrovik.islangpost.ui.letter.write_preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.lornetec.LorneTecPresenter
import app.lornetec.LetterPreviewAdapter
import app.lornetec.LorneTecView as LetterPreviewView
import app.util2.GlideCacheUtil
import common.GlobalConfig
import app.util2.ToastUtils
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.BundleWrite
import com.calrovik.islangpost.data.bean.Goods
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.letter.complete.CompleteActivity
import com.calrovik.islangpost.ui.letter.util.PaperPickerDialog as GoodsLoader
import com.calrovik.islangpost.ui.letter.write_next.WriteNext2Activity
import com.calrovik.islangpost.util.ClickThrottle
import com.calrovik.islangpost.widget.view.letter.LetterView
import image.ImageOptions
import subscriber.EventListener
import subscriber.EventSubscriber
import event.ClosePageEvent
import event.LetterSentEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

/**
 * The activity is its own view for the presenter, which answers through showFree, showWriteResult
 * and the error methods.
 */
class WritePreviewActivity : BaseActivity<LetterPreviewView, LorneTecPresenter>(), LetterPreviewView {

    private var viewPager: ViewPager2? = null
    private var pageAdapter: LetterPreviewAdapter? = null
    private var pageNumText: TextView? = null

    private var letterPaperView: ImageView? = null
    private var paperLoader: GoodsLoader? = null

    // 参数
    private var bundleWrite: BundleWrite? = null
    /**
     * Null stands for the default paper; only the picker callback changes it, and the value
     * reaches the bundle only when tvSend is clicked.
     */
    private var paper: Goods? = null

    private fun initView() {
        // 三个按钮共用同一个防抖点击监听
        val clickListener = ClickThrottle.ThrottledClickListener(250) { view ->
            when (view.id) {
                R.id.cvPaper -> paperLoader?.show()
                R.id.ivBack -> finish()
                R.id.tvSend -> {
                    bundleWrite?.also {
                        it.paper = paper
                        // A letter to a receiver first goes through checkFree, whose answer
                        // arrives in showFree; any other letter goes straight to
                        // WriteNext2Activity with no check.
                        if (it.isReceiver) {
                            presenter?.checkFree(it.rUid)
                        } else {
                            WriteNext2Activity.start(this, it)
                        }
                    }
                }
            }
        }
        // The safe call on each entry skips any button the layout lacks instead of throwing.
        arrayOf<View?>(
            findViewById(R.id.ivBack),
            findViewById(R.id.tvSend),
            findViewById(R.id.cvPaper)
        ).forEach {
            it?.setOnClickListener(clickListener)
        }

        letterPaperView = findViewById(R.id.ivLetterPaper)

        pageNumText = findViewById(R.id.tvPageNum)

        viewPager = findViewById(R.id.viewPager2)
        viewPager?.apply {
            // A limit of 1 keeps one page on each side of the current page bound, so swiping shows
            // content that is already laid out.
            offscreenPageLimit = 1

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

                override fun onPageSelected(position: Int) {
                    updatePageNumber()
                }
            })

            // 监听layout，在页面大小确定时再计算预览内容象数
            viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing the listener first makes the split run once; otherwise every later
                    // layout pass would rebuild the adapter and reset the pager to its first page.
                    viewTreeObserver?.removeOnGlobalLayoutListener(this)

                    val salutation = bundleWrite?.salutation ?: ""
                    val content = bundleWrite?.content ?: ""
                    val sName = bundleWrite?.sName ?: ""
                    // A missing sTime falls back to the current time, so a fresh letter shows
                    // today's date.
                    val sTime: String =
                        GlobalConfig.DATE_FORMAT.format(Date(bundleWrite?.sTime ?: System.currentTimeMillis()))

                    // The pager's measured width and height are passed so each page holds only as
                    // much text as one screen of the pager can show.
                    val letterItems = LetterView.obtainAllLetterPage(
                        this@apply.context,
                        content, salutation, sName, sTime,
                        this@apply.measuredWidth,
                        this@apply.measuredHeight
                    )

                    pageAdapter = LetterPreviewAdapter()
                    pageAdapter?.setPages(letterItems)
                    adapter = pageAdapter
                    // 更新页码数量
                    updatePageNumber()
                }
            })
        }
    }

    private fun loadPaper() {
        if (paperLoader == null) {
            // An id of 0 is the marker for the default paper, so the field is cleared and the
            // built-in background drawable is shown instead of a downloaded image.
            paperLoader = GoodsLoader(this@WritePreviewActivity, { goods ->
                if (goods.id == 0L) {
                    // 使用默认信纸
                    paper = null
                    letterPaperView?.setImageResource(R.drawable.bg_letter_def)
                } else {
                    // 使用发件人选择信纸
                    paper = goods
                    GlideCacheUtil.loadImage(this, goods.url, letterPaperView, ImageOptions().build())
                }
            })
        }
        // reload runs on every call, whether or not the loader was just created.
        paperLoader?.reload()
    }

    private fun updatePageNumber() {
        // currentItem is zero-based, so on the third of five pages the text reads 第3/5页.
        val current = (viewPager?.currentItem ?: 0) + 1
        val count = pageAdapter?.itemCount ?: 0
        pageNumText?.text = "第$current/${count}页"
        // INVISIBLE hides a single-page count but keeps its space in the layout, so nothing shifts
        // when pages are added.
        pageNumText?.visibility = if (count <= 1) View.INVISIBLE else View.VISIBLE
    }

    /**
     * code and msg are ignored; any success result leads to the completion page.
     */
    override fun showWriteResult(code: Int, msg: String?) {
        // 跳转到寄出完毕页面
        CompleteActivity.start(this)
    }

    override fun showWriteError(code: Int, msg: String?) {
        ToastUtils.show(this@WritePreviewActivity, msg)
    }

    override fun showFree(code: Int, msg: String?, free: Int) {
        // free == 1 goes on to write the letter with the bundle's fields, sending 0 for a missing
        // paper id; any other value hides the loading dialog and moves to the next step.
        if (free == 1) {
            bundleWrite?.also {
                presenter?.writeLetter(
                    it.salutation ?: "",
                    it.content ?: "",
                    it.paper?.id ?: 0L,
                    0L,
                    it.rUid,
                    it.anonymity,
                    it.from,
                    it.id
                )
            }
        } else {
            setLoading(false)
            // The !! relies on onCreate having finished the activity when the bundle was null.
            WriteNext2Activity.start(this@WritePreviewActivity, bundleWrite!!)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_letter_preview

    override fun setLoading(show: Boolean) {
        if (show) {
            showDialog()
        } else {
            dismissDialog()
        }
    }

    override fun showError(code: Int, msg: String?) {
        ToastUtils.show(this@WritePreviewActivity, msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the extra is absent the activity finishes and returns before initView, so no view
        // code ever runs without a bundle.
        bundleWrite = readBundleFromIntent(this)
        if (bundleWrite == null) {
            finish()
            return
        }

        initView()
        loadPaper()
    }

    /**
     * Both handlers run on the main thread; ClosePageEvent closes this page only for type 0, and
     * any other type is ignored.
     */
    override fun getViewHelper(): EventSubscriber = object : EventListener() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onMessageEvent(event: ClosePageEvent) {
            when (event.type) {
                0 -> finish()
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onMessageEvent(event: LetterSentEvent) {
            when (event.type) {
                // On type 2 (papers) or 3 (a package, which may hold papers) the paper list is
                // reloaded so the choices stay current.
                2, 3 -> {
                    paperLoader?.reload()
                }
            }
        }
    }

    companion object Launcher {
        private const val EXTRA_BUNDLE_WRITE = "bundle_write"

        fun start(context: Context, bw: BundleWrite) {
            context.startActivity(Intent(context, WritePreviewActivity::class.java).apply {
                putExtras(Bundle().also { bundle ->
                    bundle.putParcelable(EXTRA_BUNDLE_WRITE, bw)
                })
            })
        }

        private fun readBundleFromIntent(activity: Activity): BundleWrite? {
            // A missing intent or extras bundle yields null, which onCreate treats as a reason to
            // finish.
            val extras = activity.intent?.extras ?: return null
            return extras.getParcelable(EXTRA_BUNDLE_WRITE)
        }
    }
}
