/*
 * Full-screen viewer for a single image, opened with a shared-element transition from the tapped
 * view. start puts the URL into the intent extras. initView reads it back and loads it with Glide
 * into a zoomable PhotoView. A tap on the photo takes the same exit path as the back key, so both
 * run the reverse transition.
 */
package com.calrovik.islangpost.ui.photo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.ActivityCompat
import app.util2.GlideCacheUtil
import com.github.chrisbanes.photoview.PhotoView
import com.calrovik.islangpost.R
import com.calrovik.islangpost.frame.BaseActivity
import photo.PhotoMvpPresenter
import photo.PhotoMvpView

class PhotoActivity : BaseActivity<PhotoMvpView, PhotoMvpPresenter>(), PhotoMvpView {
    companion object {
        private const val IMAGE_URL_KEY = "image_url"
        /**
         * Returns an empty string when there is no intent, no extras or no stored URL, so the
         * loader never receives null.
         */
        private fun getImageUrl(activity: Activity): String {
            val intent = activity.intent
            var imageUrl = ""
            if (intent != null && intent.extras != null) {
                imageUrl = intent.extras!!.getString(IMAGE_URL_KEY) ?: ""
            }
            return imageUrl
        }

        fun start(context: Activity, view: View, url: String) {
            val bundle = Bundle()
            bundle.putString(IMAGE_URL_KEY, url)
            val intent = Intent(context, PhotoActivity::class.java)
            intent.putExtras(bundle)

            // The shared element is matched by the name "transition", so the target view in the
            // photo layout needs that same transition name for the animation to connect.
            val mActivityOption = ActivityOptionsCompat.makeSceneTransitionAnimation(context, view, "transition")
            context.startActivity(intent, mActivityOption.toBundle())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        // The view is nullable. If it is missing, no click listener is set and the loader receives
        // null.
        val imageView: PhotoView? = findViewById(R.id.ivPhoto)
        imageView?.setOnClickListener(::onBackClick)
        GlideCacheUtil.loadImage(this, getImageUrl(this), imageView)
    }

    /**
     * Routes taps through onBackPressed so touch and the back key close the screen the same way.
     */
    private fun onBackClick(view: View) {
        onBackPressed();
    }

    override fun onBackPressed() {
        super.onBackPressed()
        ActivityCompat.finishAfterTransition(this)
    }
}
