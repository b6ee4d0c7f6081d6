/*
 * Shows one recruit's detail page in a WebView and lets the user share it or apply. The recruit
 * and its type come from intent extras written by start, and without a recruit the screen closes
 * at once. The type picks both the page address built by buildUrl and which apply form the button
 * opens. An OK result from either form marks the recruit as applied and hides the button. The
 * WebView's error callbacks and progress callback drive the load-state layout, with isLoadError
 * keeping an error view from being replaced by content.
 */
package com.calrovik.islangpost.ui.recruit.detail

import android.app.Activity
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calrovik.islangpost.R
import com.calrovik.islangpost.data.bean.Recruit
import com.calrovik.islangpost.frame.BaseActivity
import com.calrovik.islangpost.ui.recruit.RecruitActivity
import com.calrovik.islangpost.ui.recruit.apply.PostcardApplyActivity
import com.calrovik.islangpost.ui.recruit.apply.RecruitApplyActivity
import com.calrovik.islangpost.util.share.ShareHelper
import com.calrovik.islangpost.widget.load.ContainLoadStateFrameLayout
import eventhelper.EventListener
import eventhelper.EventSubscriber
import eventmodel.MessageEvent
import kotlinx.android.synthetic.main.activity_recruit_detail.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.refresh.RecruitDetailView
import app.refresh.RecruitDetailPresenter
import app.util2.LogUtil

/**
 * 招募详情
 */
class RecruitDetailActivity : BaseActivity<RecruitDetailView, RecruitDetailPresenter>(), RecruitDetailView {

    /**
     * Read once in onCreate and used by both buildUrl and the apply button.
     */
    private var recruitType: Int = 0
    private var recruit: Recruit? = null
    private var loadStateLayout: ContainLoadStateFrameLayout? = null
    private var webView: WebView? = null
    private var shareHelper: ShareHelper? = null
    /**
     * Set by either error callback and reset by every loadPage; while it is true, reaching 100%
     * progress does not switch to content.
     */
    private var isLoadError = false

    override fun getViewHelper(): EventSubscriber? = object : EventListener() {

        // Any MessageEvent, whatever its content, triggers a share report on the main thread.
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onMessageEvent(event: MessageEvent) {
            presenter?.reportShare()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_recruit_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recruitType = getRecruitType(this)
        recruit = getRecruit(this)
        // Nothing is wired or loaded without a recruit.
        if (recruit == null) {
            finish()
            return
        }
        initView()
        loadContent()
    }

    private fun initView() {
        ivBack.setOnClickListener { finish() }
        ivShare.setOnClickListener {
            if (recruit == null) {
                return@setOnClickListener
            }
            // Built lazily on the first tap and then reused. The ShareContent getters read recruit
            // at share time, so a missing title or content becomes an empty string.
            if (shareHelper == null) {
                shareHelper = ShareHelper(this, object :
                    ShareHelper.ShareContent {

                    override fun getTitle(): String {
                        return recruit?.title ?: ""
                    }

                    override fun getTargetUrl(): String {
                        return buildUrl()
                    }

                    override fun getSummary(): String {
                        return recruit?.content ?: ""
                    }
                })
            }
            shareHelper?.showPopup()
        }
        // Status 1 counts as already applied; any other value shows the button.
        tvApply?.visibility = if (recruit?.status != 1) View.VISIBLE else View.GONE
        tvApply.setOnClickListener {
            val recruitId = recruit?.id ?: 0L
            // Only TYPE_RECRUIT and TYPE_ACTIVITY open a form; any other type makes the button do
            // nothing.
            when (recruitType) {
                RecruitActivity.TYPE_RECRUIT -> RecruitApplyActivity.start(this, recruitId)
                RecruitActivity.TYPE_ACTIVITY -> PostcardApplyActivity.start(this, recruitId)
            }
        }
        loadStateLayout = llLoadState
        // Retry path: shows the loading view again and reloads the same address.
        loadStateLayout?.setReloadListener {
            showLoading()
            loadPage()
        }
        webView = findViewById(R.id.webView)
        webView?.webViewClient = object : WebViewClient() {

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                isLoadError = true
                loadStateLayout?.showNetworkError()
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Cancelling the request stops a page with a certificate error from loading, and
                // the network error view is shown instead.
                handler?.cancel()
                isLoadError = true
                loadStateLayout?.showNetworkError()
            }
        }
        webView?.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Without this guard, a later progress of 100 after an error would hide the
                // network error view.
                if (!isLoadError) {
                    if (newProgress == 100) {
                        loadStateLayout?.showContent()
                    }
                }
            }
        }
        webView?.settings!!.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
        }
    }

    private fun loadContent() {
        showLoading()
        loadPage()
    }

    /**
     * TYPE_RECRUIT maps to type=2 and TYPE_ACTIVITY to type=3, e.g. TYPE_ACTIVITY with id 7 gives
     * "...#/detail?type=3&id=7". Any other type yields an empty string.
     */
    private fun buildUrl(): String {
        var url = ""
        when (recruitType) {
            RecruitActivity.TYPE_RECRUIT -> {
                url = StringBuilder("https://manage.example/manage.html#/detail").append("?type=2").append("&id=" + (recruit?.id ?: 0L)).toString()
            }
            RecruitActivity.TYPE_ACTIVITY -> {
                url = StringBuilder("https://manage.example/manage.html#/detail").append("?type=3").append("&id=" + (recruit?.id ?: 0L)).toString()
            }
        }
        return url
    }

    private fun loadPage() {
        // Reset before each load so that a retry after an error can show content again.
        isLoadError = false
        val url = buildUrl()
        webView?.loadUrl(url)
        LogUtil.log("招募加载地址：$url")
    }

    override fun showLoading() {
        loadStateLayout?.showLoading()
    }

    /**
     * Back first steps through the WebView history, and the screen closes only when there is none;
     * other keys are reported as unhandled.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 判断webView是否能返回
            if (webView?.canGoBack() == true) {
                webView?.goBack()
            } else {
                finish()
            }
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to shareHelper, if it was created, before the apply request codes are
        // checked.
        shareHelper?.onActivityResult(requestCode, resultCode, data)
        // 503 and 504 are handled the same way: on RESULT_OK, status becomes 1, which the
        // visibility rule turns into GONE. 504 is the code PostcardApplyActivity.start uses.
        if (requestCode == 503) {
            if (resultCode == Activity.RESULT_OK) {
                // 提交报名成功，则更新报名状态
                recruit?.status = 1
                tvApply?.visibility = if (recruit?.status != 1) View.VISIBLE else View.GONE
            }
        } else if (requestCode == 504) {
            if (resultCode == Activity.RESULT_OK) {
                // 提交报名成功，则更新报名状态
                recruit?.status = 1
                tvApply?.visibility = if (recruit?.status != 1) View.VISIBLE else View.GONE
            }
        }
    }

    companion object {

        private const val RECRUIT_EXTRA_KEY = "keyRecruit"

        /**
         * The type goes under a literal key that getRecruitType reads back, and the Recruit
         * travels as a Parcelable under RECRUIT_EXTRA_KEY.
         */
        fun start(activity: Activity, type: Int, recruit: Recruit) {
            val bundle = Bundle()
            bundle.putInt("recruitType", type)
            bundle.putParcelable(RECRUIT_EXTRA_KEY, recruit)
            val intent = Intent(activity, RecruitDetailActivity::class.java)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }

        /**
         * Returns 0 when there are no extras or no such key.
         */
        fun getRecruitType(activity: Activity): Int {
            val bundleData = activity.intent?.extras ?: return 0
            return bundleData.getInt("recruitType")
        }

        fun getRecruit(activity: Activity): Recruit? {
            val bundleData = activity.intent?.extras ?: return null
            return bundleData.getParcelable(RECRUIT_EXTRA_KEY)
        }

    }
}
