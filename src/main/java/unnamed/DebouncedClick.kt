package unnamed

import android.os.SystemClock
import android.view.View

/**
 * Taps within this many milliseconds of the last one that counted are ignored.
 */
private const val DEBOUNCE_INTERVAL_MS = 500L

/**
 * Sets a click listener that ignores taps coming too soon after the last handled one, so a quick
 * double tap runs [listener] once.
 */
fun View.setDebouncedClickListener(listener: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime == 0L || now - lastClickTime >= DEBOUNCE_INTERVAL_MS) {
            lastClickTime = now
            listener(view)
        }
    }
}

/**
 * Same as [setDebouncedClickListener]: a click listener that ignores quick repeat taps.
 */
fun View.onClick(listener: (View) -> Unit) = setDebouncedClickListener(listener)
