/*
 * Shows the child images of one letter in a swipeable pager with a page counter, and lets the user
 * pick gallery images to pass on to the reply screen. The letter id travels in the intent extras
 * set by start and read back in onCreate. The letter comes from LetterCache when present.
 * Otherwise the presenter fetches it and reports back through onLetterLoaded, onError and
 * showLoading, which switch the load-state layout between loading, content, empty and failure
 * views. A ClosePageEvent of type 0 finishes the screen.
 */
package com.calrovik.islangpost.ui.letter.children_preview

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.hjq.permissions.OnPermissionCallback
import preview.ChildrenPreviewPresenter
import preview.ChildrenPreviewView
import adapter.ImagePagerAdapter
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Image
import com.calrovik.islangpost.data.bean.Letter
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.letter.children_write.ChildrenWriteActivity
import com.calrovik.islangpost.ui.letter.util.LetterCache
import com.calrovik.islangpost.util.glide.GlideEngine
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import transformer.DepthPageTransformer
import app.util2.ToastUtils
import subscriber.EventListener
import subscriber.EventSubscriber
import event.ClosePageEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import common.GlobalConfig

class ChildrenPreviewActivity : BaseActivity<ChildrenPreviewView, ChildrenPreviewPresenter>(),
    ChildrenPreviewView {

    private var loadStateLayout: ContainLoadStateFrameLayout? = null
    private var viewPager: ViewPager2? = null
    private var pageNumView: TextView? = null
    /**
     * Zero means no id was supplied, and onCreate treats that as invalid.
     */
    private var letterId: Long = 0
    /**
     * Stays null until a cache hit or a successful fetch. updatePageIndicator reads its image
     * count.
     */
    private var letter: Letter? = null

    override fun getViewHelper(): EventSubscriber {
        return object : EventListener() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: ClosePageEvent) {
                // Only type 0 closes this page. Events of other types are ignored.
                if (event.type == 0) {
                    finish()
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_letter_children_preview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // fetchBundleId falls back to 0 when the intent, its extras or the key is missing, so any
        // of these ends the activity before views are set up.
        letterId = fetchBundleId(this)
        if (letterId == 0L) {
            finish()
            return
        }

        initView()
        loadLetter()
    }

    private fun loadLetter() {
        // A cache hit shows the letter immediately with no request. A miss asks the presenter,
        // whose result arrives in onLetterLoaded or onError.
        letter = LetterCache.get(letterId)
        if (letter == null) {
            presenter?.fetchLetter(letterId)
        } else {
            showLetter(letter)
        }
    }

    private fun initView() {
        loadStateLayout = findViewById(R.id.llLoadState)
        // Retrying from a failure view always fetches from the presenter and bypasses the cache.
        loadStateLayout?.setReloadListener {
            presenter?.fetchLetter(letterId)
        }

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackClicked()
        }

        findViewById<TextView>(R.id.tvReply).setOnClickListener {
            onReplyClicked()
        }

        pageNumView = findViewById(R.id.tvPageNum)
        viewPager = findViewById(R.id.viewPager2)
        viewPager?.setPageTransformer(DepthPageTransformer(20))
        // Keeps the counter in step with swipes, because the pager's current item changes here.
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updatePageIndicator()
            }
        })
    }

    private fun onBackClicked() {
        finish()
    }

    private fun onReplyClicked() {
        // Requests the storage-management permission before picking. Both callbacks lead into
        // openGalleryPicker.
        XXPermissions.with(this)
            .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>?, allGranted: Boolean) {
                    openGalleryPicker()
                }

                override fun onDenied(permissions: MutableList<String>?, doNotAskAgain: Boolean) {
                    openGalleryPicker()
                }
            })
    }

    private fun showLetter(letter: Letter?) {
        // Evaluates to 0 when the letter or its cImg list is null, so those cases show the empty
        // state.
        val count = letter?.cImg?.size ?: 0
        if (count > 0) {
            viewPager?.adapter = ImagePagerAdapter(letter?.cImg)
            // Runs after the adapter is set, so the counter shows the first page when content
            // appears.
            updatePageIndicator()
            loadStateLayout?.showContent()
        } else {
            loadStateLayout?.showEmpty()
        }
    }

    private fun updatePageIndicator() {
        // currentItem is zero-based. On the second of three images, the counter reads "2/3".
        val currentPage = (viewPager?.currentItem ?: 0) + 1
        val total = letter?.cImg?.size ?: 0
        pageNumView?.text = "$currentPage/${total}"
        // With zero or one image the counter is hidden, so a single image never shows "1/1".
        pageNumView?.visibility = if (total <= 1) View.GONE else View.VISIBLE
    }

    override fun onLetterLoaded(code: Int, message: String?, letter: Letter?) {
        // The letter is stored before showLetter runs, so updatePageIndicator takes its total from
        // the new letter and not a stale one.
        this.letter = letter
        if (letter != null) {
            // Later opens of the same id then skip the fetch. A null letter is not cached and
            // shows the empty state.
            LetterCache.put(letter.id, letter)
        }
        showLetter(letter)
    }

    override fun onError(code: Int, message: String?) {
        ToastUtils.show(this, message)
        // 1000000002 marks a network failure
        if (GlobalConfig.CODE_NETWORK_ERROR == code) {
            loadStateLayout?.showNetworkError()
        } else {
            loadStateLayout?.showDefaultFailure()
        }
    }

    override fun showLoading() {
        loadStateLayout?.showLoading()
    }

    private fun openGalleryPicker() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.MULTIPLE)
            .compressQuality(80)
            .imageEngine(GlideEngine.createInstance())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>?) {
                    // An empty or null selection leaves the user on this screen.
                    if (result == null || result.size == 0) return
                    val images = ArrayList<Image>()
                    // Each picked item becomes an Image carrying its real path and pixel size, in
                    // selection order.
                    result.forEach {
                        val image = Image()
                        image.path = it.realPath
                        image.w = it.width
                        image.h = it.height
                        images.add(image)
                    }

                    ChildrenWriteActivity.start(this@ChildrenPreviewActivity, images)
                }

                // Cancelling the picker intentionally does nothing.
                override fun onCancel() {
                }
            })
    }

    companion object {

        /**
         * start and fetchBundleId share this key. Renaming it on one side alone would make every
         * launch finish at once.
         */
        private const val BUNDLE_ID_KEY = "bundle_id"

        fun start(context: Context, letterId: Long) {
            val intent = Intent(context, ChildrenPreviewActivity::class.java)
            val bundle = Bundle()
            bundle.putLong(BUNDLE_ID_KEY, letterId)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        private fun fetchBundleId(activity: Activity): Long {
            var id = 0L
            val intent = activity.intent
            // Bundle.getLong returns 0 for an absent key, which matches the default above.
            intent?.let {
                val bundle = intent.extras
                if (bundle != null) {
                    id = bundle.getLong(BUNDLE_ID_KEY)
                }
            }
            return id
        }
    }
}
