/*
 * Hosts a full-screen payment page with a title bar, a back button and a progress bar. onCreate
 * builds the layout, then initWebView creates and configures the WebView, attaches the optional JS
 * bridge held in the companion and loads the start URL by GET or POST. Every navigation is
 * intercepted: a URL starting with the redirect URL ends the page as a success, and any other URL
 * is loaded into the same WebView. finishResult is the shared exit for a redirect, a back press
 * and the back button.
 */
package com.tools.pay.platform

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.tools.pay.InsetsHelper
import com.tools.pay.R
import com.tools.pay.utils.Logger

/**
 * Shows a payment page in a WebView and finishes once the page navigates to the redirect URL
 * or the user goes back, reporting the result through [redirectCallback].
 */
class PayWebActivity : AppCompatActivity() {

    private var mWebView: WebView? = null

    private var mProgressBar: ProgressBar? = null

    private val mUrl by lazy {
        intent.getStringExtra("url") ?: ""
    }

    /**
     * Compared as a prefix, so a page that appends a path or query after it still counts as having
     * reached the redirect.
     */
    private val mRedirectUrl by lazy {
        intent.getStringExtra("redirectUrl") ?: ""
    }

    private val mParams by lazy {
        intent.getStringExtra("params") ?: ""
    }

    private val mPageTitle by lazy {
        intent.getStringExtra("title") ?: ""
    }

    inner class ChromeClient : WebChromeClient() {

        // onProgressChanged方法可以得到当前加载的进度， 每点一次刷新或加载新网页都会回调
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            mProgressBar?.progress = newProgress
            //如果进度大于90%，进度条不可见 加载完成
            if (newProgress >= 90) {
                mProgressBar?.visibility = View.INVISIBLE
            }
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
        }
    }

    inner class PayWebViewClient : WebViewClient() {

        /**
         * Returning true after loadUrl keeps every navigation inside this WebView under this
         * client. For example, the redirect URL plus "?status=ok" matches startsWith, so it ends
         * the page without being loaded.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            Logger.d("shouldOverrideUrlLoading $url")
            //在这里处理跳转
            if (url.startsWith(mRedirectUrl)) {
                finishResult(true)
            } else {
                // 正常跳转 URL
                view.loadUrl(url)
            }
            return true
        }

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Logger.d("shouldOverrideUrlLoading $url")
            //在这里处理跳转
            if (url.startsWith(mRedirectUrl)) {
                finishResult(true)
            } else {
                // 正常跳转 URL
                view.loadUrl(url)
            }
            return true
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Shown again on every new page, because onProgressChanged and onPageFinished hide it
            // at the end of each load.
            mProgressBar?.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            mProgressBar?.visibility = View.INVISIBLE

        }
    }

    private fun initWebView() {
        mWebView = WebView(this)
        findViewById<FrameLayout>(R.id.container).addView(mWebView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mWebView?.setBackgroundColor(Color.WHITE)
        mWebView?.settings?.apply {
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            //支持JavaScript
            javaScriptEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            //禁止缩放
            setSupportZoom(false)
            //不启用内置缩放控件
            builtInZoomControls = false
            //是否显示缩放按钮
            displayZoomControls = false
            //将图片调整到适合WebView的大小
            useWideViewPort = true
            //打开 本地缓存提供JS调用
            domStorageEnabled = true
            setSupportMultipleWindows(false)
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        mWebView?.webViewClient = PayWebViewClient()
        mWebView?.webChromeClient = ChromeClient()
        // The bridge must be added before the first load, because an added interface only becomes
        // visible to pages loaded afterwards. Scripts reach it under bridgeName.
        jsBridge?.let {
            mWebView?.let { web -> it.attachWebView(web) }
            mWebView?.addJavascriptInterface(it, it.bridgeName)
        }
        // A non-empty mParams switches the first load to a POST with its bytes as the body.
        if (mParams.isEmpty()) {
            mWebView?.loadUrl(mUrl)
        } else {
            mWebView?.postUrl(mUrl, mParams.toByteArray())
        }
    }

    /**
     * The bridge is released before the callback runs, and both companion fields are cleared. A
     * later call, such as a back press right after a redirect, then finds nothing to release or
     * invoke and only calls finish again.
     */
    fun finishResult(isRedirect: Boolean) {
        jsBridge?.release()
        jsBridge = null
        redirectCallback?.invoke(isRedirect)
        redirectCallback = null
        finish()
    }

    @Deprecated("Deprecated in Java", ReplaceWith("finishResult(false)"))
    override fun onBackPressed() {
        finishResult(false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A white status bar with dark icons, so the icons stay readable.
        window.statusBarColor = Color.WHITE
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.isAppearanceLightStatusBars = true
        setContentView(R.layout.pay_sdk_web)
        // 设置根布局的参数
        val root = findViewById<View>(R.id.pay_sdk_root)
        InsetsHelper.applyInsets(root)
        mProgressBar = findViewById(R.id.web_progress)
        findViewById<TextView>(R.id.title)?.text = mPageTitle
        findViewById<ImageView>(R.id.back)?.setOnClickListener {
            finishResult(false)
        }
        initWebView()
    }

    override fun onDestroy() {
        // Destroyed before removeAllViews detaches it from the container.
        mWebView?.destroy()
        mWebView = null
        findViewById<ViewGroup>(R.id.container)?.removeAllViews()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mWebView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mWebView?.onResume()
    }

    companion object {

        /**
         * Shared across instances: initWebView attaches it to the new WebView, and finishResult
         * releases and clears it.
         */
        private var jsBridge: IJsBridge? = null

        /**
         * Receives true when the redirect URL is reached and false on either back path;
         * finishResult clears it after one call.
         */
        private var redirectCallback: ((Boolean) -> Unit)? = null
    }
}
