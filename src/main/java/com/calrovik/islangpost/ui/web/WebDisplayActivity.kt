/*
 * Shows one web page in a WebView under a title bar, with both read from the launching intent.
 * onCreate configures the view in initView before loadPage loads the path, so the custom client
 * and settings apply to the first load. The hardware back key steps back through the WebView
 * history and only closes the screen when there is none. The toolbar back arrow closes the screen
 * at once.
 */
package com.calrovik.islangpost.ui.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import base.BaseMvpActivity
import com.calrovik.islangpost.R
import webdisplay.WebDisplayPresenter
import webdisplay.WebDisplayView

class WebDisplayActivity : BaseMvpActivity<WebDisplayView, WebDisplayPresenter>(), WebDisplayView {
    companion object {
        private const val EXTRA_TITLE = "EXTRA_TITLE"
        /**
         * Public, unlike the other two keys, so it can be referenced outside this class.
         */
        const val EXTRA_PATH = "EXTRA_PATH"
        private const val EXTRA_CLEAR_CACHE = "EXTRA_CLEAR_CACHE"

        fun start(context: Context, title: String, path: String, clearCache: Boolean = false) {
            val intent = Intent(context, WebDisplayActivity::class.java).apply {
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_PATH, path)
                putExtra(EXTRA_CLEAR_CACHE, clearCache)
            }
            context.startActivity(intent)
        }

        /**
         * Passes an empty title, so the title bar shows no text for URL-only launches.
         */
        fun start(context: Context, url: String) = start(context, "", url)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notice_web
    }

    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        loadPage()
    }

    /**
     * Back is always consumed, whether it navigates or finishes. Other keys return false without
     * calling super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView?.canGoBack() == true) {
                webView?.goBack()
            } else {
                finish()
            }
            return true
        }
        return false
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        findViewById<View>(R.id.ivBack).setOnClickListener { onBackClick(it) }
        // A missing title extra yields null, which leaves the TextView empty.
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra(EXTRA_TITLE)
        webView = findViewById(R.id.webView)
        webView?.webViewClient = DisplayWebViewClient()
        // The non-null assertion throws if the layout lacks webView, although the other accesses
        // use safe calls.
        webView!!.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            allowFileAccess = true
        }
    }

    private fun loadPage() {
        // A missing path becomes an empty string rather than null before it is handed to loadUrl.
        val path = intent.getStringExtra(EXTRA_PATH) ?: ""
        webView?.loadUrl(path)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private class DisplayWebViewClient : WebViewClient() {
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Any certificate error aborts that load, with no prompt shown to the user.
            handler?.cancel()
        }

        override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
            // Returning false lets the WebView handle every key event itself.
            return false
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // The default returns false, so links load inside this WebView instead of leaving the
            // app.
            return super.shouldOverrideUrlLoading(view, request)
        }
    }
}
