/*
 * Runs a payment redirect with no visible UI. onCreate takes a waiting callback out of the shared
 * pendingCallbacks map, loads the start URL into a 1x1 WebView and sets a timeout on the
 * main-thread handler. Each navigation the WebView attempts goes through handleUrl, which asks
 * SchemeLauncher whether it can open the URL as an app scheme. Every ending (launched, failed,
 * load error, back press, timeout or destruction) checks the finished flag, so the callback fires
 * at most once: onSuccess only after a launch, onCancel otherwise.
 */
package com.tools.pay.platform

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.tools.pay.utils.Logger
import java.util.concurrent.ConcurrentHashMap

/**
 * Loads the given URL (optionally as a POST with "params") in a hidden 1x1 WebView and hands every
 * navigated URL to [SchemeLauncher]. The activity finishes once the scheme is launched, on a launch
 * failure, a main-frame load error, a back press, or after a 10 second timeout.
 */
class PaySilentRedirectActivity : Activity() {

    /**
     * 重定向结果回调
     */
    interface Callback2 {
        fun onSuccess()

        fun onCancel()
    }

    private val url by lazy {
        intent.getStringExtra("url") ?: ""
    }

    /**
     * When this is non-empty, onCreate sends it as a POST body instead of doing a plain GET load.
     */
    private val params by lazy {
        intent.getStringExtra("params") ?: ""
    }

    /**
     * Holds the main-frame URL that started most recently, so the legacy onReceivedError can tell
     * a failed page from a failed subresource.
     */
    private var currentUrl = ""

    /**
     * Taken out of pendingCallbacks in onCreate, so this instance holds the only reference to it;
     * it is set to null once it has been invoked.
     */
    private var callback: Callback2? = null

    /**
     * 完成标志：防止回调执行多次
     */
    private var finished = false

    /**
     * Posts to the main looper, so the timeout runs on the same thread as the lifecycle and
     * WebView callbacks that also read and set finished.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted with a 10000 ms delay in onCreate and removed on every ending path, so it only fires
     * if nothing else has ended the page first.
     */
    private val timeoutRunnable = Runnable { finishWithResult("redirect timeout", -100) }

    private var webView: WebView? = null

    /**
     * 结束页面并回调取消（只执行一次）
     */
    private fun finishWithResult(message: String?, resultCode: Int) {
        if (finished) return
        finished = true
        handler.removeCallbacks(timeoutRunnable)
        callback?.onCancel()
        callback = null
        // The WebView is torn down here rather than left to onDestroy, which then finds webView
        // already null and skips it.
        webView?.stopLoading()
        webView?.destroy()
        webView = null
        finish()
    }

    /**
     * Returns true when the WebView must not load the URL itself, because the scheme was handed
     * off or the page is ending. Returns false for ordinary URLs, which the WebView then loads
     * normally.
     */
    private fun handleUrl(url: String): Boolean {
        Logger.d("PaySilentRedirect handleUrl $url")
        when (val launchResult = SchemeLauncher.tryLaunch(this, url)) {
            is SchemeLauncher.LaunchResult.Launched -> {
                // A second Launched result after the page has ended still returns true, so the
                // scheme URL is never loaded, but it triggers no second onSuccess.
                if (finished) return true
                finished = true
                handler.removeCallbacks(timeoutRunnable)
                callback?.onSuccess()
                callback = null
                webView?.stopLoading()
                webView?.destroy()
                webView = null
                finish()
            }

            is SchemeLauncher.LaunchResult.NotInstalled -> {
                finishWithResult("alipay not installed", -10)
            }

            is SchemeLauncher.LaunchResult.Failed -> {
                finishWithResult(launchResult.message, -1)
            }

            SchemeLauncher.LaunchResult.NotHandled -> {
                // 非协议，则放行继续处理
                return false
            }
        }
        return true
    }

    /**
     * An inner class, so its callbacks can read currentUrl and end the activity through handleUrl
     * and finishWithResult.
     */
    internal inner class RedirectWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return handleUrl(request.url.toString())
        }

        /**
         * Older WebView versions call only this overload; both overloads go through handleUrl, so
         * they behave the same way.
         */
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return handleUrl(url)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // 拒绝证书无效的连接
            handler.cancel()
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            // Subresource failures, such as a missing image, are ignored; only a failed main
            // document ends the redirect.
            if (request.isForMainFrame) {
                reportError("web error: $error")
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
            // The legacy callback has no isForMainFrame, so failingUrl is matched against
            // currentUrl instead. A failure on the page that just started ends the activity; a
            // failure on any other URL does not.
            if (failingUrl != null && failingUrl.isNotEmpty() && failingUrl == currentUrl) {
                reportError(description)
            }
        }

        private fun reportError(reason: String?) {
            finishWithResult(reason, -101)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Updated on every redirect hop, so the legacy error check compares against the page
            // that is loading now.
            currentUrl = url
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        finishWithResult("user cancel", -2)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback comes by id through the shared map, because an Intent cannot carry a
        // listener object. remove lets only one activity claim it, and an unknown id leaves
        // callback null.
        val callbackId = intent.getStringExtra("callback_id")
        callback = if (callbackId.isNullOrEmpty()) {
            null
        } else {
            pendingCallbacks.remove(callbackId)
        }

        // The 1x1 container keeps the activity effectively invisible while still giving the
        // WebView a parent to load in.
        val container = FrameLayout(this).also {
            it.layoutParams = ViewGroup.LayoutParams(1, 1)
        }
        setContentView(container)

        webView = WebView(this).also { web ->
            web.visibility = View.GONE
            web.settings.apply {
                // 不加载混合内容
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                // 设置允许执行 JavaScript
                javaScriptEnabled = true
                // 允许WebView使用JavaScript打开窗口
                javaScriptCanOpenWindowsAutomatically = true
                domStorageEnabled = true
                setSupportMultipleWindows(false)
                cacheMode = WebSettings.LOAD_NO_CACHE
            }
            web.webViewClient = RedirectWebViewClient()
        }
        container.addView(webView, FrameLayout.LayoutParams(1, 1))

        // Set to the start URL so that an error on the very first load already matches, even
        // before onPageStarted runs.
        currentUrl = url
        if (params.isEmpty()) {
            webView?.loadUrl(url)
        } else {
            // The body is the UTF-8 bytes of params, since toByteArray defaults to UTF-8.
            webView?.postUrl(url, params.toByteArray())
        }

        handler.postDelayed(timeoutRunnable, 10000L)
    }

    override fun onDestroy() {
        handler.removeCallbacks(timeoutRunnable)
        // 尚未结束时按取消回调
        if (!finished) {
            finished = true
            callback?.onCancel()
            callback = null
        }
        webView?.stopLoading()
        webView?.destroy()
        webView = null
        super.onDestroy()
    }

    override fun onPause() {
        webView?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    companion object {
        /**
         * Entries are removed as soon as an activity starts with their id, so each id can be
         * claimed at most once.
         */
        val pendingCallbacks = ConcurrentHashMap<String, Callback2>()

        /** The redirect did not finish in time: the page closes with the timeout result (-100). */
        @JvmStatic
        fun onTimeout(activity: PaySilentRedirectActivity) {
            // Goes through the same once-only guard, so calling it after the page has ended does
            // nothing.
            activity.finishWithResult("redirect timeout", -100)
        }
    }
}
