package unnamed

import android.content.res.Resources

/**
 * Sizes of the screen's system parts.
 */
object ScreenMetrics {
    /**
     * The status bar's height in pixels from the framework dimen; 0 when there is none.
     */
    fun statusBarHeight(): Int {
        val resources = Resources.getSystem()
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }
}
