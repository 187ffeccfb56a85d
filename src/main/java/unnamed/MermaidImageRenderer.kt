/*
 * Renders diagram source to bitmaps one request at a time, keeping the success and error callbacks
 * for each cache key. requestRender queues a key and keeps a hidden WebView in the activity's
 * content view. processNext serves cache hits directly, or starts a job: it bumps jobId, posts a
 * timeout and loads the asset page. applyScale sizes the view. renderBitmap draws it into an
 * RGB_565 bitmap, stores the bitmap on the single-thread executor and fires the callbacks. Draw or
 * allocation failures shrink the scale and retry; finishJob resets the shared state and starts the
 * next request. Every job-scoped method ignores calls whose job no longer matches jobId.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.talmevan.kitcommon.log.LogHelper
import java.util.HashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors
import kotlin.math.roundToInt

object MermaidImageRenderer {

    private const val TAG = "MermaidImageRenderer"
    /**
     * Delay before the job's RenderTimeoutTask is posted on the main thread; the task is removed
     * whenever a job finishes or a new one starts.
     */
    private const val TIMEOUT_MS = 12000L
    /**
     * Each retry multiplies scale by 0.7, so four retries from 1.0 reach 0.2401 before the job
     * fails with a non-fatal "oom".
     */
    private const val MAX_DOWNSCALE_RETRIES = 4
    /**
     * After this many re-posts waiting for layout, renderBitmap draws at whatever size the WebView
     * has.
     */
    private const val MAX_LAYOUT_WAIT_ATTEMPTS = 12

    @JvmField
    var webView: WebView? = null
    var activity: Activity? = null
    @JvmField
    var busy = false
    @JvmField
    var currentKey: String? = null
    var currentSource: String? = null
    @JvmField
    var jobId = 0L
    var timeoutTask: RenderTimeoutTask? = null

    /**
     * Handed to success callbacks and storeBitmap as the Int value; reset to 0 at job start and
     * finish.
     */
    var bitmapQuality = 0
    var targetWidth = 0
    var targetHeight = 0
    /**
     * Unscaled size that applyScale multiplies by scale to get targetWidth and targetHeight.
     */
    @JvmField
    var baseWidth = 0
    @JvmField
    var baseHeight = 0
    var scale = 1.0

    /**
     * Counts downscale retries against MAX_DOWNSCALE_RETRIES.
     */
    @JvmField
    var retryCount = 0
    @JvmField
    val defaultWidthLazy = lazy { LazyInitLambda.maxBitmapWidth() as Int }
    @JvmField
    val defaultHeightLazy = lazy { LazyInitLambda.maxBitmapHeight() as Int }

    val jsBridge = VideoBridge()
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    val renderExecutor = Executors.newSingleThreadExecutor()
    /**
     * FIFO of keys awaiting a render; requestRender adds a key only if it is neither queued nor in
     * progress.
     */
    val pendingRequests = ConcurrentLinkedQueue<SourcedRequest>()

    /**
     * For each key, a list of success callbacks and a list of error callbacks; several requests
     * for one key share one render, and removing the entry on notify makes each callback fire at
     * most once.
     */
    val callbacksByKey = HashMap<
        String,
        Pair<ArrayList<(Bitmap, Int) -> Unit>, ArrayList<(String, Boolean) -> Unit>>
    >()
    @JvmStatic
    fun applyScale(job: Long, newScale: Double) {
        if (job != jobId || !busy) return
        val current = webView
        // The WebView can be cleared by the detach listener mid-job; the job then fails fatally
        // and finishes.
        if (current == null) {
            currentKey?.let { notifyErrors(it, "webview gone", true) }
            finishJob(job)
            return
        }
        scale = newScale
        targetWidth = (baseWidth * scale).roundToInt().coerceAtLeast(1)
        targetHeight = (baseHeight * scale).roundToInt().coerceAtLeast(1)

        current.layoutParams?.let { params ->
            params.width = targetWidth
            params.height = targetHeight
            current.layoutParams = params
        }
        current.requestLayout()

        current.evaluateJavascript(
            "window.applyScaleAndReady && window.applyScaleAndReady($scale)",
            null
        )
    }

    @JvmStatic
    fun notifyErrors(key: String, message: String, fatal: Boolean) {
        callbacksByKey.remove(key)?.second?.forEach { cb ->
            cb(message, fatal)
        }
    }

    fun notifySuccess(quality: Int, bitmap: Bitmap, key: String) {
        callbacksByKey.remove(key)?.first?.forEach { cb ->
            cb(bitmap, quality)
        }
    }

    @JvmStatic
    fun renderBitmap(job: Long, webView: WebView, attempts: Int) {
        if (job != jobId || !busy) return

        val width = targetWidth
        val height = targetHeight
        val key = currentKey
        // Targets are reset to 0 at job start, so zero here means no scale has been applied for
        // this job yet.
        if (width <= 0 || height <= 0 || key == null) {
            key?.let { notifyErrors(it, "invalid target", true) }
            finishJob(job)
            return
        }

        // 布局尚未到目标尺寸时稍后重试，超过次数后直接绘制
        if ((webView.width != width || webView.height != height) && attempts < MAX_LAYOUT_WAIT_ATTEMPTS) {
            webView.post { renderBitmap(job, webView, attempts + 1) }
            return
        }

        // RGB_565 takes 2 bytes per pixel, so 1080x1920 needs about 4.1 MB; runCatching also
        // catches OutOfMemoryError, which leads to a downscale retry.
        val createResult = runCatching { Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565) }
        createResult.onFailure {
            LogHelper.e(TAG, "createBitmap failed(${width}x$height): $it")
        }
        val bitmap = createResult.getOrNull()
        if (bitmap == null) {
            retryWithSmallerScale(job, "createBitmap")
            return
        }

        val drawOk = runCatching {
            val canvas = Canvas(bitmap)
            canvas.drawColor(0xFFFCFCFC.toInt())  // 浅灰背景
            webView.draw(canvas)
            true
        }.onFailure {
            LogHelper.e(TAG, "draw webview failed(${width}x$height): $it")
        }.getOrDefault(false)
        if (!drawOk) {
            // The failed bitmap is recycled before the retry allocates a smaller one.
            bitmap.recycle()
            retryWithSmallerScale(job, "draw")
            return
        }

        val quality = bitmapQuality
        // The store runs on the executor while callers get the same bitmap at once; finishJob then
        // starts the next queued key.
        renderExecutor.execute { CacheFiles.storeBitmap(key, bitmap, quality) }
        notifySuccess(quality, bitmap, key)
        finishJob(job)
    }

    fun requestRender(
        activity: Activity,
        key: String,
        source: String,
        onSuccess: (Bitmap, Int) -> Unit,
        onError: (String, Boolean) -> Unit
    ) {
        // Callbacks are registered before the queue check, so a duplicate key joins the render
        // already queued or running.
        val callbacks = callbacksByKey.getOrPut(key) { Pair(ArrayList(), ArrayList()) }
        callbacks.first.add(onSuccess)
        callbacks.second.add(onError)

        val queue = pendingRequests
        val queued = queue.any { it.key == key }
        if (!queued && currentKey != key) {
            queue.add(SourcedRequest(key, source))
        }

        // A new WebView is built when none exists, when the caller's activity differs from the one
        // hosting it, or when that activity is finishing.
        if (webView == null || this.activity !== activity || activity.isFinishing) {
            // 释放旧 WebView
            webView?.let { old ->
                (old.parent as? ViewGroup)?.removeView(old)
                runCatching {
                    // Teardown sits inside runCatching so that a failing old view doesn't stop the
                    // new one from being created.
                    old.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                    old.removeJavascriptInterface("MermaidBridge")
                    old.destroy()
                }
            }
            webView = null
            this.activity = null

            // 创建新 WebView，用 applicationContext
            val v = WebView(activity.applicationContext)
            v.settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                allowFileAccess = true
                loadsImagesAutomatically = true
                defaultTextEncodingName = "utf-8"
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                cacheMode = WebSettings.LOAD_DEFAULT
                useWideViewPort = false
                loadWithOverviewMode = false  // 不要缩放整个 viewport
                setSupportZoom(false)
                builtInZoomControls = false
            }
            v.webViewClient = WebViewClient()
            v.webChromeClient = WebChromeClient()
            v.addJavascriptInterface(jsBridge, "MermaidBridge")
            // Drops the references once the hosting activity is destroyed.
            v.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {}
                override fun onViewDetachedFromWindow(view: View) {
                    // Clears the fields only while this view is still current and its activity is
                    // destroyed; destroy is posted, so it runs after this callback returns.
                    if (webView !== v || this@MermaidImageRenderer.activity?.isDestroyed != true) return
                    webView = null
                    this@MermaidImageRenderer.activity = null
                    mainHandler.post {
                        (v.parent as? ViewGroup)?.removeView(v)
                        runCatching {
                            v.removeJavascriptInterface("MermaidBridge")
                            v.destroy()
                        }
                    }
                }
            })
            // 软件图层，供离屏 draw(canvas) 使用
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            val host = activity.findViewById<ViewGroup>(android.R.id.content)
            val dm = activity.resources.displayMetrics
            // Example: a 1080x2400 screen keeps its size, while 600x1024 becomes 720x1280.
            val initialWidth = dm.widthPixels.coerceAtLeast(720)
            val initialHeight = dm.heightPixels.coerceAtLeast(1280)
            // Index 0 places the view behind the other children; alpha 0 hides it, but it is still
            // laid out and can draw into a canvas. With no content view, nothing is added.
            host?.addView(v, 0, ViewGroup.LayoutParams(initialWidth, initialHeight))
            v.alpha = 0f
            webView = v
            this.activity = activity
            // A job started on the previous WebView is put back in the queue.
            if (busy) {
                currentKey?.let { k -> currentSource?.let { s -> pendingRequests.add(SourcedRequest(k, s)) } }
                // finishJob clears the busy state and calls processNext, which may start the
                // re-queued job on the new view at once.
                finishJob(jobId)
            }
        }

        // Returns at once if a job is running.
        processNext()
    }

    @JvmStatic
    fun finishJob(job: Long) {
        // A stale id leaves the current job untouched.
        if (job != jobId) return

        timeoutTask?.let { mainHandler.removeCallbacks(it) }
        timeoutTask = null

        busy = false
        currentKey = null
        currentSource = null
        bitmapQuality = 0
        targetWidth = 0
        targetHeight = 0

        processNext()
    }

    fun processNext() {
        if (busy) return

        val queue = pendingRequests
        val request = queue.poll() ?: return
        val key = request.key

        // A cache hit needs no WebView; the recursive call continues with the next key, one stack
        // frame per consecutive hit.
        val bitmap = CacheFiles.lazyHolder.value.get(key)
        if (bitmap != null) {
            val quality = CacheFiles.readCachedSize(key) ?: 0
            notifySuccess(quality, bitmap, key)
            processNext()
            return
        }
        val current = webView
        if (current == null) {
            notifyErrors(key, "webview unavailable", true)
            processNext()
            return
        }

        busy = true
        currentKey = key
        currentSource = request.source
        bitmapQuality = 0
        targetWidth = 0
        targetHeight = 0
        // Incremented before the timeout task is built, so the task carries the new job's id.
        jobId++

        // WebView 先按屏幕尺寸（至少 720x1280）撑开
        activity?.resources?.displayMetrics?.let { dm ->
            val w = dm.widthPixels.coerceAtLeast(720)
            val h = dm.heightPixels.coerceAtLeast(1280)
            current.layoutParams?.let { lp ->
                lp.width = w
                lp.height = h
                current.layoutParams = lp
            }
        }

        timeoutTask?.let { mainHandler.removeCallbacks(it) }
        timeoutTask = RenderTimeoutTask(jobId, 0).also {
            mainHandler.postDelayed(it, TIMEOUT_MS)
        }

        // The job stays busy until finishJob runs with this jobId.
        current.loadUrl("file:///android_asset/mermaid/preview_natural.html")
    }

    fun render(
        context: Context,
        source: String,
        size: Int,
        compact: Boolean = false,
        cacheable: Boolean = true,
        useWebView: Boolean = false,
        onSuccess: (Bitmap, Int) -> Unit,
        onError: (String, Boolean) -> Unit
    ) {
        // size is clamped to at least 1 before it enters the key.
        val key = CacheFiles.cacheKey(size.coerceAtLeast(1), source, compact)

        if (useWebView) {
            // Walks the ContextWrapper chain; a non-wrapper yields a null baseContext and ends the
            // sequence. For example, a theme wrapper around an Activity finds it at the second
            // step.
            val activity = generateSequence(context) { (it as? ContextWrapper)?.baseContext }
                .firstOrNull { it is Activity } as? Activity
            if (activity == null) {
                onError("no activity", true)
                return
            }
            requestRender(activity, key, source, onSuccess, onError)
            return
        }

        val cached = CacheFiles.lazyHolder.value.get(key)
        if (cached != null) {
            val quality = CacheFiles.readCachedSize(key) ?: 0
            onSuccess(cached, quality)
            return
        }

        // cacheable and context reach only this loader. It shares the single-thread executor with
        // storeBitmap, so loads and stores run one at a time in submission order.
        val loadTask = ImageLoadRunnable(key, onSuccess, cacheable, onError, context, source)
        renderExecutor.execute(loadTask)
    }

    fun retryWithSmallerScale(job: Long, stage: String) {
        // Example: scale 1.0 becomes 0.7, 0.49, 0.343 and 0.2401; a fifth failure reports a
        // non-fatal "oom" and ends the job.
        if (job != jobId || !busy) return
        if (retryCount >= MAX_DOWNSCALE_RETRIES) {
            LogHelper.e(TAG, "give up after $retryCount retries at stage=$stage")
            currentKey?.let { notifyErrors(it, "oom", false) }
            finishJob(job)
            return
        }
        retryCount++
        // 给 GC 机会回收内存
        runCatching { System.gc() }
        val newScale = scale * 0.7
        LogHelper.e(
            TAG,
            "downscale retry #$retryCount stage=$stage scale=$scale -> $newScale"
        )
        applyScale(job, newScale)
    }

}
