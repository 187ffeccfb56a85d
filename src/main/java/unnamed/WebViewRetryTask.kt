/*
 * Reruns a bitmap render on the WebView with retryCount plus one: type 0 uses
 * MermaidImageRenderer, every other type uses MermaidNaturalRenderer.
 */
package unnamed

import android.webkit.WebView

internal class WebViewRetryTask(val startTime: Long, val webView: WebView, val retryCount: Int, val type: Int) :
    Runnable {
    override fun run() {
        when (type) {
            0 -> { MermaidImageRenderer.renderBitmap(startTime, webView, retryCount + 1) }
            else -> { MermaidNaturalRenderer.captureBitmap(startTime, webView, retryCount + 1) }
        }
    }
}
