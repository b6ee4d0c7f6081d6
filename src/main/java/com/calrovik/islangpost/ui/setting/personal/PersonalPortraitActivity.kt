/*
 * Lets the user pick an avatar from a list of portraits supplied by the presenter, and save it.
 * portraitPath starts as the stored user's path and changes whenever a tile is tapped; the large
 * preview and the selected state of every tile are derived from it. Once loadPortraits returns,
 * onPortraitsLoaded sizes the preview and adds one tile per portrait to the auto layout. Commit
 * passes portraitPath to savePortrait, and on success the activity returns RESULT_OK to its
 * caller. Load failures switch the load-state layout, while save failures only show a toast.
 */
package com.calrovik.islangpost.ui.setting.personal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import portrait.PortraitPresenter
import portrait.PortraitView
import app.account.DataController
import app.util2.GlideCacheUtil
import app.util2.ToastUtils
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Portrait
import com.calrovik.islangpost.data.bean.Provider
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.widget.AutoLinearLayout
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import common.GlobalConfig

/**
 * 修改用户头像
 */
class PersonalPortraitActivity : BaseActivity<PortraitView, PortraitPresenter>(), PortraitView {

    companion object {
        fun start(context: Activity) {
            // The activity is started for a result with request code 505, so the caller's
            // onActivityResult receives RESULT_OK after a successful save.
            context.startActivityForResult(Intent(context, PersonalPortraitActivity::class.java), 505)
        }
    }

    private var loadStateLayout: ContainLoadStateFrameLayout? = null

    override fun getLayoutId() = R.layout.activity_personal_portrait

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set before initView and loadData so that the preview and the initial tile
        // selection reflect the stored avatar; it stays null when no user is stored.
        portraitPath = DataController.getUser()?.portraitPath
        initView()
        loadData()
    }

    private fun loadData() {
        presenter?.loadPortraits()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        // A null path is sent to the presenter as an empty string.
        findViewById<TextView>(R.id.tvCommit).setOnClickListener { presenter?.savePortrait(portraitPath ?: "") }

        loadStateLayout = findViewById(R.id.llLoadState)
        loadStateLayout?.setReloadListener { presenter?.loadPortraits() }
    }

    /**
     * This holds the path of the currently chosen portrait; each tile compares its own path
     * against it to decide whether it is selected.
     */
    var portraitPath: String? = null

    private fun loadAvatar() {
        GlideCacheUtil.loadImage(this, portraitPath, findViewById(R.id.ivPortrait),
                DataController.getUser()?.options)
    }

    override fun onPortraitsLoaded(code: Int, message: String?, portraits: ArrayList<Portrait>?) {
        val size = resources.displayMetrics.widthPixels
        // Each tile's frame is a third of the screen width, and its image is 78.6% of that frame;
        // for example, a width of 1080 gives an outerSize of 360 and an innerSize of 282 (360 ×
        // 0.786 = 282.96, truncated).
        val outerSize = (size / 3f).toInt()
        val innerSize = (outerSize * 0.786f).toInt()

        if (portraits != null && portraits.size != 0) {
            val ivPortrait = findViewById<ImageView>(R.id.ivPortrait)
            // The preview is 5.5% larger than a tile image; for example, 282 × 1.055 = 297.51,
            // which becomes 297.
            val avatarSize = (innerSize * 1.055f).toInt()
            ivPortrait.layoutParams.width = avatarSize
            ivPortrait.layoutParams.height = avatarSize
            loadAvatar()

            val autoLayout = findViewById<AutoLinearLayout>(R.id.autoLayout)
            portraits.forEach { portrait ->
                val view = LayoutInflater.from(this).inflate(R.layout.view_personal_portrait, null)
                val flPortrait = view.findViewById<FrameLayout>(R.id.flMulPortrait)
                flPortrait.layoutParams.width = outerSize
                flPortrait.layoutParams.height = outerSize
                // A tile is selected only if its path is non-empty and equals portraitPath, so
                // portraits without a path never show as selected.
                flPortrait.isSelected = !portrait.path.isNullOrEmpty() && portrait.path == portraitPath
                val cover = view.findViewById<ImageView>(R.id.ivMulPortrait)
                cover.layoutParams.width = innerSize
                cover.layoutParams.height = innerSize
                GlideCacheUtil.loadImage(this, portrait.url, cover, Provider.option)
                view.findViewById<TextView>(R.id.tvTitle).text = portrait.title

                flPortrait.setOnClickListener {
                    portraitPath = portrait.path
                    loadAvatar()
                    // Child i is matched with portraits[i], which relies on the tiles having been
                    // added in list order; every tile's selection is recomputed so that the
                    // previous choice is cleared.
                    val itemCount = autoLayout.childCount
                    if (itemCount > 0) {
                        for (i in 0 until itemCount) {
                            autoLayout.getChildAt(i).findViewById<FrameLayout>(R.id.flMulPortrait)
                                    .isSelected = !portraits[i].path.isNullOrEmpty() && portraits[i].path == portraitPath
                        }
                    }
                }

                autoLayout.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT))
            }

            loadStateLayout?.showSuccess()
        } else {
            // A null or empty portrait list shows the empty state instead of any tiles.
            loadStateLayout?.showEmpty()
        }
    }

    override fun showLoading(show: Boolean) {
        if (show) showLoadingDialog()
        else dismissDialog()
    }

    override fun onLoadError(code: Int, message: String?) {
        ToastUtils.show(this, message)
        // The error is shown both as a toast and in the load-state layout, whose reload listener
        // calls loadPortraits again.
        if (GlobalConfig.CODE_NETWORK_ERROR == code) loadStateLayout?.showNoNetwork()
        else loadStateLayout?.showError()
    }

    override fun showContent() {
        loadStateLayout?.showContent()
    }

    override fun onSaveError(code: Int, message: String?) {
        ToastUtils.show(this, message)
    }

    override fun onSaveSuccess(code: Int, message: String?) {
        ToastUtils.show(this, message)
        setResult(Activity.RESULT_OK)
        finish()
    }
}
