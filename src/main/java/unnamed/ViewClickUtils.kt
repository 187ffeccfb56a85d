package unnamed

import android.view.View

/**
 * Click helpers for callers that pass the view: each listener ignores a tap that comes too soon
 * after the last handled one, as [setDebouncedClickListener] does.
 */
object ViewClickUtils {
    @JvmStatic
    fun setDebouncedClickListener(view: View, listener: (View) -> Any?) {
        view.setDebouncedClickListener { listener(it) }
    }

    @JvmStatic
    fun setOnSingleClick(view: View, listener: (View) -> Any?) {
        view.setDebouncedClickListener { listener(it) }
    }

    @JvmStatic
    fun setOnClick(view: View, listener: (View) -> Any?) {
        view.setDebouncedClickListener { listener(it) }
    }

    @JvmStatic
    fun dpToPx(dp: Int): Int = unnamed.dpToPx(dp)
}

/** The same as [setDebouncedClickListener]. */
fun View.bindClick(listener: (View) -> Unit) = setDebouncedClickListener(listener)
