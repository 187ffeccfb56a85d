/*
 * Provides shared no-argument lambdas whose behaviour is picked by kind when invoked. Some have
 * side effects, such as showing a download-failure toast or dismissing the permission popup. The
 * others build lazily computed values: an image cache directory, a bitmap memory cache, and the
 * canvas's maximum bitmap height or width for the image and natural Mermaid renderers.
 */
package unnamed

import android.graphics.Canvas
import com.solrodor.kmzs.R
import kotlin.jvm.internal.Lambda

class LazyInitLambda(
    val kind: Int,
) : Lambda<Any?>(0), () -> Any? {

    /**
     * Each entry is a single shared instance, so every caller that asks for, say, maxBitmapWidth
     * gets the same lambda with kind 6.
     */
    companion object {
        val showDownloadFailed = LazyInitLambda(0)
        val dismissPopup       = LazyInitLambda(1)
        val dismissPopupDefault = LazyInitLambda(2)
        val imageDirFactory    = LazyInitLambda(3)
        val memoryCacheFactory = LazyInitLambda(4)
        val maxBitmapHeight    = LazyInitLambda(5)
        val maxBitmapWidth     = LazyInitLambda(6)
        val maxBitmapHeightDefault = LazyInitLambda(7)
        val maxBitmapWidthDefault  = LazyInitLambda(8)
    }

    /**
     * Kinds 0 to 2 return Unit after their side effect, and the rest return a value. Any kind not
     * listed, including 8, falls to the last branch.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> { ToastUtils2.showResource(R.string.str_down_pic_fail); Unit }
        1 -> { PermissionRequester.popupWindow?.dismiss(); Unit }
        2 -> { PermissionRequester.popupWindow?.dismiss(); Unit }
        // Returns null instead of throwing when the directory cannot be resolved, so callers must
        // handle a missing directory.
        3 -> CacheFiles.lazyHolder
            .let { runCatching { FileDirs.resolveDir(AppGlobalsAccess.getAppContext(), "mermaid", "image") }.getOrNull() }
        // maxMemory is in bytes, so dividing by 1024 gives kilobytes and an eighth of that is
        // passed on. For example, 268435456 bytes gives 262144, and 32768 goes to BitmapLruCache.
        4 -> (Runtime.getRuntime().maxMemory() / 1024).toInt().let { BitmapLruCache(it / 8) }
        // If creating a Canvas or reading the limit throws, Int.MAX_VALUE is returned, which
        // leaves bitmap size effectively unbounded.
        5 -> MermaidImageRenderer.mainHandler
            .let { runCatching { Canvas().maximumBitmapHeight }.getOrDefault(Int.MAX_VALUE) }
        6 -> MermaidImageRenderer.mainHandler
            .let { runCatching { Canvas().maximumBitmapWidth }.getOrDefault(Int.MAX_VALUE) }
        7 -> MermaidNaturalRenderer.mainHandler
            .let { runCatching { Canvas().maximumBitmapHeight }.getOrDefault(Int.MAX_VALUE) }
        else -> MermaidNaturalRenderer.mainHandler
            .let { runCatching { Canvas().maximumBitmapWidth }.getOrDefault(Int.MAX_VALUE) }
    }
}
