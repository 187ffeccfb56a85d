package unnamed

import android.app.Activity
import android.graphics.Color
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/** The name KeyboardHeightListener uses for these helpers. */
typealias WindowUtil = WindowUtil2

/**
 * Window and soft-keyboard helpers of the phone-login pages.
 */
object WindowUtil2 {
    /** Transparent system bars over content drawn edge to edge. */
    @JvmStatic
    fun applyTransparent(window: Window) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        @Suppress("DEPRECATION")
        window.statusBarColor = Color.TRANSPARENT
        @Suppress("DEPRECATION")
        window.navigationBarColor = Color.TRANSPARENT
    }

    /** The same window set-up for the input pages, which follow the keyboard themselves. */
    @JvmStatic
    fun setupWindow(window: Window) = applyTransparent(window)

    @JvmStatic
    fun configureWindow(window: Window) = applyTransparent(window)

    /** The soft keyboard's height in px; 0 while it is hidden. */
    @JvmStatic
    fun keyboardHeight(window: Window): Int {
        val insets = ViewCompat.getRootWindowInsets(window.decorView) ?: return 0
        return insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
    }

    /** The same as keyboardHeight. */
    @JvmStatic
    fun getKeyboardHeight(window: Window): Int = keyboardHeight(window)

    /** Calls back with the insets and the keyboard's bottom inset each time the insets change. */
    @JvmStatic
    fun setInsetsCallback(activity: Activity, callback: (WindowInsetsCompat, Int) -> Unit) {
        ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView) { view, insets ->
            callback(insets, insets.getInsets(WindowInsetsCompat.Type.ime()).bottom)
            ViewCompat.onApplyWindowInsets(view, insets)
        }
    }

    /** Calls back with the keyboard's height each time it shows, hides or resizes. */
    @JvmStatic
    fun addKeyboardListener(activity: Activity, listener: (Int) -> Unit) {
        setInsetsCallback(activity) { _, keyboardHeight -> listener(keyboardHeight) }
    }
}
