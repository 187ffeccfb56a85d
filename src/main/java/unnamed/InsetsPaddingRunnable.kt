package unnamed

import android.view.View
import androidx.core.view.WindowInsetsCompat

/**
 * Posted by the feedback dialog's insets listener after it set the base bottom padding: adds the
 * IME offset on top of it while the keyboard shows, so the bottom-anchored dialog sits above it.
 */
class InsetsPaddingRunnable(
    private val dialog: FeedbackDialog,
    private val view: View,
    private val imeVisible: Boolean,
    private val imeOffset: Int,
    private val insets: WindowInsetsCompat,
) : Runnable {
    override fun run() {
        if (imeVisible && imeOffset > 0) {
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom + imeOffset)
        }
    }
}
