package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * WebViewClient of the in-app web pages; kind tells the host (1 PhoneLoginWebClientActivity,
 * 2 WebPageObserver). Web links stay in the WebView; other schemes are handed to the app that
 * handles them.
 */
class WebPageClient(val kind: Int, val host: Any) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri = request.url
        val scheme = uri.scheme?.lowercase()
        if (scheme == "http" || scheme == "https") return false
        try {
            view.context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            // No app takes this link; the page stays as it is.
        }
        return true
    }
}
