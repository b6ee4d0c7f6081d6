package com.calrovik.islangpost.ui.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import app.mvp.BasePresenter
import com.calrovik.islangpost.R
import com.calrovik.islangpost.frame.BaseActivity
import mvp.MvpView

/**
 * 网页：在 WebView 中打开传入的地址，页内跳转留在本页。
 */
class WebActivity : BaseActivity<MvpView, BasePresenter<MvpView>>(), MvpView {

    companion object {
        const val EXTRA_URL = "EXTRA_URL"

        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra(EXTRA_URL, url))
        }
    }

    private var webView: WebView? = null

    override fun getLayoutId(): Int = R.layout.activity_web

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        findViewById<View>(R.id.ivBack)?.setOnClickListener { finish() }
        webView = findViewById(R.id.webView)
        webView?.webViewClient = WebViewClient()
        webView?.settings?.javaScriptEnabled = true
        webView?.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    /** 返回键先在网页历史里后退，没有历史时关闭本页 */
    override fun onBackPressed() {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
