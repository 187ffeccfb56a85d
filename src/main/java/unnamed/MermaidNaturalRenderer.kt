/*
 * Turns a source string into a Bitmap by reloading a bundled HTML page in one shared WebView,
 * resizing the view and drawing it onto a canvas, one request at a time. processNext takes a
 * queued request, bumps generation and posts a 15-second timeout task. applyScale resizes the view
 * and calls the page's script, captureBitmap draws it, retryDownscale shrinks the scale after
 * allocation or draw failures, and resetState ends the render and starts the next. Each method
 * taking a gen argument compares it with generation, so calls left from an earlier render do
 * nothing.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.math.roundToInt

object MermaidNaturalRenderer {
    val mainHandler = Handler(Looper.getMainLooper())
    val queue = ConcurrentLinkedQueue<ResultCallbacks>()
    @JvmField
    var webView: WebView? = null
    var activity: Activity? = null
    var current: ResultCallbacks? = null
    /**
     * Only one render runs at a time; processNext returns at once while this is true.
     */
    @JvmField
    var busy = false
    /**
     * Incremented as each render starts; a timeout or retry still carrying generation 3 after
     * render 4 has started is ignored.
     */
    @JvmField
    var generation = 0L

    var timeoutTask: RenderTimeoutTask? = null
    var renderWidth = 0
    var renderHeight = 0
    @JvmField
    var baseWidth = 0
    @JvmField
    var baseHeight = 0
    var scale = 1.0
    @JvmField
    var retryCount = 0
    @JvmField
    val lazyFirst = lazy(LazyInitLambda.maxBitmapWidthDefault)
    @JvmField
    val lazySecond = lazy(LazyInitLambda.maxBitmapHeightDefault)

    val bridge = MermaidNaturalBridge()

    fun renderSource(
        context: Context,
        source: String,
        onSuccess: (Bitmap) -> Unit,
        onError: () -> Unit
    ) {
        // 沿 ContextWrapper 链向上查找宿主 Activity
        var ctx: Context? = context
        var found: Activity? = null
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                found = ctx
                break
            }
            ctx = ctx.baseContext
        }
        // An Application context is a ContextWrapper whose base is not one, so the loop ends with
        // found null and the request fails at once.
        val hostActivity = found ?: run {
            onError()
            return
        }
        if (source.isBlank()) {
            onError()
            return
        }
        mainHandler.post(DeferredCallRunnable(6, source, onSuccess, onError, hostActivity))
    }

    fun processNext() {
        if (busy) return
        val next = queue.poll() ?: return
        val view = webView
        if (view == null) {
            // Without a WebView each queued request fails in turn, recursing once per entry until
            // the queue is empty.
            next.onError()
            processNext()
            return
        }
        busy = true
        current = next
        renderWidth = 0
        renderHeight = 0
        generation++
        val gen = generation
        // 每次渲染前重新加载页面，清除上一个源码的渲染残留
        val act = activity
        if (act != null) {
            val dm = act.resources.displayMetrics
            // Floors the layout at 720x1280, so a 480x800 display still lays the page out at
            // 720x1280.
            val pw = dm.widthPixels.coerceAtLeast(720)
            val ph = dm.heightPixels.coerceAtLeast(1280)
            view.layoutParams?.let { lp: ViewGroup.LayoutParams ->
                lp.width = pw
                lp.height = ph
                view.layoutParams = lp
            }
        }
        // 取消上一次的超时任务
        timeoutTask?.let { mainHandler.removeCallbacks(it) }
        val task = RenderTimeoutTask(gen, 2)
        timeoutTask = task
        // 15 秒超时任务
        mainHandler.postDelayed(task, 15_000L)
        // loadUrl 后页面清空，旧源码自动清除
        view.loadUrl("file:///android_asset/mermaid/preview_natural.html")
    }

    /** 按指定比例调整 WebView 尺寸，并通知 JS 以该比例重新渲染 */
    @JvmStatic
    fun applyScale(gen: Long, s: Double) {
        if (gen != generation || !busy) return
        val view = webView
        if (view == null) {
            completeCurrent(gen)
            return
        }
        scale = s
        // 按比例缩放基准尺寸
        val w = (baseWidth * s).roundToInt().coerceAtLeast(1)
        val h = (baseHeight * s).roundToInt().coerceAtLeast(1)
        renderWidth = w
        renderHeight = h
        view.layoutParams?.let { lp: ViewGroup.LayoutParams ->
            lp.width = w
            lp.height = h
            view.layoutParams = lp
        }
        // After the layout request, the script call applies the scale and is skipped by its own
        // guard if the page lacks applyScaleAndReady.
        view.requestLayout()
        // 告诉 JS 应用此比例并标记就绪
        view.evaluateJavascript("window.applyScaleAndReady && window.applyScaleAndReady(${s})", null)
    }

    /** 完成当前渲染（错误情况），清理状态并处理下一个 */
    @JvmStatic
    fun completeCurrent(gen: Long) {
        if (gen != generation) return
        // The callback is read before resetState, which clears current and may already start the
        // next queued render before onError runs.
        val cb = current
        resetState(gen)
        cb?.onError?.invoke()
    }

    @JvmStatic
    fun captureBitmap(gen: Long, view: WebView, attempt: Int) {
        if (gen != generation || !busy) return
        val w = renderWidth
        val h = renderHeight
        if (w <= 0 || h <= 0) {
            completeCurrent(gen)
            return
        }
        // 尺寸未更新且重试未满：post 后再次尝试
        if ((view.width != w || view.height != h) && attempt < 12) {
            view.post(WebViewRetryTask(gen, view, attempt, 1))
            return
        }
        val bitmap = runCatching {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        }.onFailure {
            LogHelper.e("MermaidNaturalRenderer", "createBitmap failed(${w}x${h}): $it")
        }.getOrNull()

        if (bitmap == null) {
            retryDownscale(gen, "createBitmap")
            return
        }

        val drawSuccess = runCatching {
            val canvas = Canvas(bitmap)
            // Fills the bitmap with a fixed colour first, so areas the WebView leaves transparent
            // are not left empty.
            canvas.drawColor(-0x30304)
            view.draw(canvas)
            true
        }.onFailure {
            LogHelper.e("MermaidNaturalRenderer", "draw webview failed(${w}x${h}): $it")
        }.getOrDefault(false)

        if (drawSuccess) {
            if (gen == generation) {
                val cb = current
                resetState(gen)
                cb?.onSuccess?.invoke(bitmap)
            }
        } else {
            // Frees the failed bitmap before a smaller one is requested.
            bitmap.recycle()
            retryDownscale(gen, "draw")
        }
    }

    /**
     * 当 createBitmap 或 draw 失败时，触发 GC、缩小 scale 后重新渲染。
     * 重试满 4 次后放弃；否则保持 busy，用更小的 scale 重新渲染。
     */
    fun retryDownscale(gen: Long, stage: String) {
        if (gen != generation || !busy) return
        // Each failure multiplies scale by 0.7, so starting from 1.0 with retryCount 0 the retries
        // use 0.7, 0.49, 0.343 and 0.2401, and the fifth failure gives up.
        if (retryCount >= 4) {
            LogHelper.e("MermaidNaturalRenderer", "give up after $retryCount retries at stage=$stage")
            completeCurrent(gen)
            return
        }
        retryCount++
        runCatching { System.gc() }
        val newScale = (scale * 0.7).coerceAtLeast(1e-4)
        LogHelper.e(
            "MermaidNaturalRenderer",
            "downscale retry #$retryCount stage=$stage scale=$scale -> $newScale"
        )
        applyScale(gen, newScale)
    }

    fun resetState(gen: Long) {
        if (gen != generation) return
        // Cancels the pending timeout so it cannot fire against the next render.
        timeoutTask?.let { mainHandler.removeCallbacks(it) }
        timeoutTask = null
        busy = false
        current = null
        renderWidth = 0
        renderHeight = 0
        processNext()
    }
}
