/*
 * Runs one deferred call, chosen by opcode, whose receiver and three arguments are stored untyped
 * and cast only when run. Opcode 6 queues a Mermaid render request on MermaidNaturalRenderer. It
 * then makes sure the renderer owns a live, hidden WebView inside the given activity, rebuilding
 * it when needed, and asks the renderer to process its queue. Opcode 7 and any other opcode pass a
 * payment URL to XyhPay through two entry points that take their arguments in different layouts.
 */
package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.camera.core.DynamicRange
import androidx.camera.core.ImageCapture
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import com.evvilio.pay.ExternalPayHandlerImpl
import com.evvilio.pay.PayListener
import com.evvilio.pay.XyhPay
import java.util.concurrent.Executor

class DeferredCallRunnable(
    @JvmField val opcode: Int,
    @JvmField val receiver: Any?,
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?,
    @JvmField val thirdArg: Any?,
) : Runnable {
    override fun run() {
        // Each opcode fixes the types of receiver and the three args. A mismatch throws
        // ClassCastException when run. Opcodes 0-3 (copies of CameraX/media3 internal tasks) are in
        // DeferredCallRunnableLibraryCopy; opcodes 4 and 5, which no file builds, are in
        // DeferredCallRunnableUnwired.
        when (opcode) {
            6 -> {
                // The request is queued before the WebView check, so the processNext call at the
                // end sees it whether the WebView is reused or rebuilt.
                MermaidNaturalRenderer.queue.add(
                    ResultCallbacks(
                        source = receiver as String,
                        onSuccess = firstArg as (Bitmap) -> Unit,
                        onError = secondArg as () -> Unit,
                    )
                )
                val owner = thirdArg as Activity
                // The WebView is rebuilt when there is none, when it belongs to another activity,
                // or when the given activity is finishing; otherwise only processNext runs.
                if (MermaidNaturalRenderer.webView == null ||
                    MermaidNaturalRenderer.activity != owner ||
                    owner.isFinishing
                ) {
                    // The old WebView is detached, its page is blanked, the bridge is dropped and
                    // it is destroyed; runCatching swallows any exception from these calls so the
                    // rebuild still goes on.
                    MermaidNaturalRenderer.webView?.let { oldWebView ->
                        (oldWebView.parent as? ViewGroup)?.removeView(oldWebView)
                        runCatching {
                            oldWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                            oldWebView.removeJavascriptInterface("MermaidBridge")
                            oldWebView.destroy()
                        }
                    }
                    MermaidNaturalRenderer.webView = null
                    MermaidNaturalRenderer.activity = null

                    // The WebView is built on the application context; the bridge name
                    // "MermaidBridge" must match the name removed in both teardown paths.
                    val webView = WebView(owner.applicationContext).apply {
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        settings.allowFileAccess = true
                        settings.loadsImagesAutomatically = true
                        settings.defaultTextEncodingName = "utf-8"
                        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                        settings.cacheMode = WebSettings.LOAD_DEFAULT
                        settings.useWideViewPort = false
                        settings.loadWithOverviewMode = false
                        settings.setSupportZoom(false)
                        settings.builtInZoomControls = false
                        webViewClient = WebViewClient()
                        webChromeClient = WebChromeClient()
                        addJavascriptInterface(MermaidNaturalRenderer.bridge, "MermaidBridge")
                        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                    }
                    // Drops the references once the hosting activity is destroyed.
                    webView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(view: View) {}
                        override fun onViewDetachedFromWindow(view: View) {
                            // Acts only if this WebView is still the renderer's current one and
                            // its activity is destroyed; the references are cleared at once, while
                            // removal and destroy are posted to mainHandler.
                            if (MermaidNaturalRenderer.webView !== webView || MermaidNaturalRenderer.activity?.isDestroyed != true) return
                            MermaidNaturalRenderer.webView = null
                            MermaidNaturalRenderer.activity = null
                            MermaidNaturalRenderer.mainHandler.post {
                                (webView.parent as? ViewGroup)?.removeView(webView)
                                runCatching {
                                    webView.removeJavascriptInterface("MermaidBridge")
                                    webView.destroy()
                                }
                            }
                        }
                    })
                    val content = owner.findViewById<ViewGroup>(android.R.id.content)
                    // Each side is at least 720 by 1280 pixels: a 600x1024 display gives 720x1280,
                    // while a 1080x2400 display keeps its own size.
                    val lp = ViewGroup.LayoutParams(
                        owner.resources.displayMetrics.widthPixels.coerceAtLeast(720),
                        owner.resources.displayMetrics.heightPixels.coerceAtLeast(1280)
                    )
                    // Index 0 puts the WebView beneath the other content and alpha 0 hides it; if
                    // android.R.id.content is missing nothing is attached, but the WebView is
                    // still registered below.
                    content?.addView(webView, 0, lp)
                    webView.alpha = 0f
                    MermaidNaturalRenderer.webView = webView
                    MermaidNaturalRenderer.activity = owner
                    // An item started on the previous WebView is put back in the queue.
                    if (MermaidNaturalRenderer.busy) {
                        MermaidNaturalRenderer.current?.let { MermaidNaturalRenderer.queue.add(it) }
                        // The started item is added after the request queued above, and resetState
                        // receives the current generation.
                        MermaidNaturalRenderer.resetState(MermaidNaturalRenderer.generation)
                    }
                }
                // Runs on both paths, so a reused WebView also picks up the new request.
                MermaidNaturalRenderer.processNext()
            }
            // For opcode 7, receiver is the Activity and firstArg the URL; for any other opcode,
            // the Activity and URL sit in firstArg and secondArg, and the receiver's owner fills
            // the third slot.
            7 -> XyhPay.openPayUrl(
                receiver as Activity,
                firstArg as String,
                secondArg as XyhPay,
                thirdArg as PayListener,
            )
            else -> XyhPay.launchPayUrl(
                firstArg as Activity,
                secondArg as String,
                (receiver as ExternalPayHandlerImpl).owner,
                thirdArg as PayListener,
            )
        }
    }
}
