/*
 * Delivers an image in one pass. A non-null bitmap goes straight to onSuccess with the given
 * sample size. On a miss, the requireActivity flag decides the path: either MermaidImageRenderer
 * renders key and source for the nearest activity, or onError reports the miss.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap

// Hands a cached bitmap to onSuccess; on a miss either renders through the context's activity or reports the miss.
internal class BitmapFallbackRunnable(
    private val bitmap: Bitmap?,
    private val onSuccess: (Bitmap, Int) -> Unit,
    private val sampleSize: Int,
    private val requireActivity: Boolean,
    private val onError: (String, Boolean) -> Unit,
    private val context: Context,
    private val key: String,
    private val source: String,
) : Runnable {
    override fun run() {
        if (bitmap != null) {
            onSuccess.invoke(bitmap, sampleSize)
            return
        }
        if (requireActivity) {
            var activityContext = context
            var activity: Activity? = null
            // Walks baseContext down through wrapper layers until an Activity turns up; a plain
            // Context at the bottom ends the loop with activity still null.
            while (activityContext is ContextWrapper) {
                if (activityContext is Activity) {
                    activity = activityContext
                    break
                }
                activityContext = activityContext.baseContext
            }
            if (activity == null) {
                onError.invoke("no activity", true)
                return
            }
            // The same callbacks are passed on, so callers keep one success and error path for
            // cached and rendered bitmaps.
            MermaidImageRenderer.requestRender(
                activity = activity,
                key = key,
                source = source,
                onSuccess = onSuccess,
                onError = onError,
            )
        } else {
            onError.invoke("cache miss", true)
        }
    }
}
