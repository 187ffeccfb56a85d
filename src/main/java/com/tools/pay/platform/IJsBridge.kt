/*
 * Base for a named JavaScript bridge that holds its WebView only weakly; attachWebView sets the
 * reference and release clears it.
 */
package com.tools.pay.platform

import android.webkit.WebView
import java.lang.ref.WeakReference

/**
 * js桥接
 */
abstract class IJsBridge {
    var webViewRef: WeakReference<WebView>? = null

    abstract val bridgeName: String

    /**
     * 绑定WebView到js桥
     */
    fun attachWebView(webView: WebView) {
        webViewRef = WeakReference(webView)
    }

    /**
     * 释放资源，清除WebView引用
     */
    fun release() {
        webViewRef = null
    }
}
