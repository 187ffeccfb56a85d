package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap

/**
 * Main-thread end of a mermaid image lookup (ImageLoadRunnable kind 1): a cached bitmap goes to
 * onSuccess with its stored size; a miss renders the source in the renderer's WebView, which needs
 * an activity.
 */
class ImageLoadResultRunnable(
    private val bitmap: Bitmap?,
    private val onSuccess: Function2<*, *, *>,
    private val extra: Int,
    private val cacheable: Boolean,
    private val onFailure: Function2<*, *, *>,
    private val context: Context,
    private val key: String,
    private val source: String
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        val success = onSuccess as (Bitmap, Int) -> Unit
        val failure = onFailure as (String, Boolean) -> Unit
        if (bitmap != null) {
            success(bitmap, extra)
            return
        }
        val activity = generateSequence(context) { (it as? ContextWrapper)?.baseContext }
            .firstOrNull { it is Activity } as? Activity
        if (activity == null) {
            failure("no activity", true)
            return
        }
        MermaidImageRenderer.requestRender(activity, key, source, success, failure)
    }
}
