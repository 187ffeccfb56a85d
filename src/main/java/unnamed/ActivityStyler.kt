package unnamed

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat

/**
 * The phone-login pages' window style: drawn edge to edge under transparent system bars with dark
 * bar icons.
 */
object ActivityStyler {
    @JvmStatic
    fun style(activity: Activity) {
        val window = activity.window
        WindowCompat.setDecorFitsSystemWindows(window, false)
        @Suppress("DEPRECATION")
        window.statusBarColor = Color.TRANSPARENT
        @Suppress("DEPRECATION")
        window.navigationBarColor = Color.TRANSPARENT
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
    }
}
