package unnamed

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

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

    /**
     * The navigation bar's height in pixels from the framework dimen; 0 when there is none.
     */
    fun navigationBarHeight(): Int {
        val resources = Resources.getSystem()
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }

    /**
     * The full display height in pixels, system bars included; 0 when it cannot be read.
     */
    fun realScreenHeight(): Int {
        val windowManager = AppGlobalsAccess.getAppContext().getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            ?: return 0
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.maximumWindowMetrics.bounds.height()
        } else {
            val metrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getRealMetrics(metrics)
            metrics.heightPixels
        }
    }
}
