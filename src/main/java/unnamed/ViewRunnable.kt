/*
 * Runs one of two actions on a FeedbackDialog. Mode 0 calls scrollFocusIntoView on scrollContent
 * with dpToPx(8) and 0. Any other mode updates the window width and then requests that insets be
 * applied again to the root.
 */
package unnamed

import androidx.core.view.ViewCompat

class ViewRunnable(private val owner: FeedbackDialog, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val focused = owner.binding.scrollContent
                scrollFocusIntoView(focused, DisplayUtils.dpToPx(8), 0)
            }

            else -> {
                owner.updateWindowWidth()
                ViewCompat.requestApplyInsets(owner.binding.root)
            }
        }
    }
}
