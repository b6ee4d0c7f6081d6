/*
 * Shows the images handed over by start() in a swipeable pager with a page counter, and on send
 * turns them into a list of paths for the presenter. onCreate copies the intent's list into
 * selectedImages before it builds the views and the uploader, so every later step works on a
 * non-empty list. Sending takes one of two paths: when every path already passes the URL check,
 * the paths go straight to sendImages. Otherwise the local ones go to ImageUploader, whose
 * callback rewrites paths in selectedImages and sends only once all of them are URLs.
 */
package com.calrovik.islangpost.ui.letter.children_write

import adapter.ImagePagerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.callback.ImageUploadPresenter
import app.callback.LoadCallback
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Image
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.letter.complete.CompleteActivity
import event.ClosePageEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import subscriber.EventListener
import subscriber.EventSubscriber
import transformer.DepthPageTransformer
import upload.ImageUploader
import app.util2.RegexValidator
import app.util2.ToastUtils

/**
 * Shows a set of images passed in by start(), uploads any that are still local files, then sends
 * every image path to the presenter; any onSuccess result opens CompleteActivity.
 */
class ChildrenWriteActivity : BaseActivity<LoadCallback, ImageUploadPresenter>(), LoadCallback {

    private var pageNumView: TextView? = null
    private var pager: ViewPager2? = null
    private var uploader: ImageUploader? = null

    /**
     * images backs the pager and the page count, while selectedImages holds references to the same
     * Image objects, so the upload callback's changes to path, w and h show up in both lists.
     */
    private var images: ArrayList<Image>? = null
    private val selectedImages = ArrayList<Image>()

    override fun setLoading(loading: Boolean) {
        if (loading) showDialog() else dismissDialog()
    }

    override fun onError(code: Int, message: String?) {
        ToastUtils.showToast(this, message)
    }

    /**
     * The success code is not checked, and this page stays open under the completion page until
     * that page posts ClosePageEvent(0).
     */
    override fun onSuccess(code: Int, message: String?) {
        CompleteActivity.start(this@ChildrenWriteActivity)
    }

    override fun getViewHelper(): EventSubscriber =
        object : EventListener() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMessageEvent(event: ClosePageEvent) {
                // Only type 0 closes this page, and CompleteActivity posts that type when it is
                // left.
                if (event.type == 0) finish()
            }
        }

    override fun getLayoutId(): Int =
        R.layout.activity_letter_children_write

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        val readImages = readImages(this)
        this.images = readImages
        // With missing extras or an empty list the page finishes at once and skips initView and
        // setupUploader, so the views and the uploader stay null.
        if (readImages == null || readImages.isEmpty()) {
            finish()
        } else {
            selectedImages.clear()
            selectedImages.addAll(readImages)

            initView()
            setupUploader()
        }
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { view: View? -> this.onBackClicked(view) }
        findViewById<TextView>(R.id.tvSend).setOnClickListener { view: View? ->
            this.onSendClicked(
                view
            )
        }
        this.pageNumView = findViewById<TextView?>(R.id.tvPageNum)
        this.pager = findViewById<ViewPager2?>(R.id.viewPager2)
        pager?.setPageTransformer(DepthPageTransformer(20))

        // Each page change refreshes the counter, and setupUploader sets the first "1/n" text.
        pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updatePageNumber()
            }
        })
        pager?.adapter = ImagePagerAdapter(images)
    }

    private fun onBackClicked(view: View?) {
        finish()
    }

    private fun onSendClicked(view: View?) {
        // Local images (paths that are not URLs yet) have to be uploaded first
        val unuploadedImages: LinkedHashMap<String, Image> =
            LinkedHashMap<String, Image>()
        // The map is keyed by path, so the same local file is uploaded once and the callback can
        // look up each result by the image's current path; for example, one URL plus a.jpg and
        // b.jpg gives a map of two entries in list order.
        for (image in selectedImages) {
            val imagePath: String? = image.path
            if (!RegexValidator.isValidUrl(if (imagePath != null) imagePath else "")) {
                unuploadedImages.put(if (imagePath != null) imagePath else "", image)
            }
        }

        if (unuploadedImages.size > 0) {
            // The loading dialog appears only when upload() returns true, and with no local images
            // the paths go straight to the presenter.
            if (uploader?.upload(unuploadedImages) == true) showDialog()
        } else sendImages(selectedImages)
    }

    private fun sendImages(images: ArrayList<Image>) {
        val paths: ArrayList<String> = ArrayList<String>()
        // Paths keep the order of the list passed in.
        for (image in images) paths.add(image.path!!)
        presenter?.writeChildrenPaper(paths)
    }

    private fun setupUploader() {
        updatePageNumber()

        // The uploader is built once and tied to the presenter's lifecycleProvider, so the
        // presenter must exist by the time onCreate reaches this call.
        if (uploader == null) uploader =
            ImageUploader(presenter!!.lifecycleProvider, object : ImageUploader.UploadCallback {
                override fun onUploadFinished(uploadedImages: LinkedHashMap<String, Image>?) {
                    // Swap local paths for the uploaded URLs; only send once every image has one
                    val validImages = ArrayList<Image>()
                    // An image that already has a URL is kept as it is. Any other image is looked
                    // up by its local path in the result map, and it takes the uploaded path,
                    // width and height only when the result's path is a URL.
                    for (i in 0..<selectedImages.size) {
                        val image = selectedImages.get(i)
                        if (RegexValidator.isValidUrl(image.path)) {
                            validImages.add(image)
                        } else {
                            val uploaded = uploadedImages?.get(image.path)

                            if (uploaded != null && RegexValidator.isValidUrl(uploaded.path)) {
                                image.path = uploaded.path
                                image.w = uploaded.w
                                image.h = uploaded.h
                                validImages.add(image)
                            }
                        }
                    }

                    // Any image still without a URL stops the send. For example, with 3 selected
                    // and 2 valid, the dialog closes and a retry toast appears, but the 2
                    // rewritten images keep their URLs, so the next send uploads only the
                    // remaining one.
                    if (validImages.size != selectedImages.size) {
                        dismissDialog()
                        ToastUtils.showToastOnView(pager, "部分图片上传失败，请重试")
                    } else sendImages(validImages)
                }
            })
    }

    private fun updatePageNumber() {
        // For example, the second of three pages shows "2/3", and a single image hides the
        // counter.
        val imageCount = (if (images == null) 0 else images!!.size)
        pageNumView?.setText("" + ((pager?.getCurrentItem() ?: 0) + 1) + "/" + imageCount)
        pageNumView?.setVisibility(if (imageCount > 1) View.VISIBLE else View.GONE)
    }

    companion object Launcher {
        private val IMAGES_EXTRA_KEY = "bundle_imgs"

        /**
         * Returns null when the intent or its extras are missing, which onCreate handles like an
         * empty list.
         */
        private fun readImages(activity: Activity): ArrayList<Image>? {
            val imagesExtra = activity.intent
            if (imagesExtra != null) {
                val extras = imagesExtra.extras
                if (extras != null) {
                    return extras.getParcelableArrayList(IMAGES_EXTRA_KEY)
                }
            }
            return null
        }

        /**
         * The list is stored under the same key that readImages reads back.
         */
        fun start(context: Context, images: ArrayList<Image>) {
            val intent = Intent(context, ChildrenWriteActivity::class.java)
            val extras = Bundle()
            extras.putParcelableArrayList(IMAGES_EXTRA_KEY, images)
            intent.putExtras(extras)
            context.startActivity(intent)
        }
    }
}
