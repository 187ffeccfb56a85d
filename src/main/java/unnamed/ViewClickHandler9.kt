package unnamed

import android.view.View

/**
 * Mode 0 closes the page's activity.
 */
class ViewClickHandler9(
    private val target: ViewBindingPage,
    private val mode: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (mode) {
            0 -> {
                target.activity.finish()
            }
            // Other modes (reload the current page) live in ViewClickHandler9Unwired: no file
            // constructs them.
        }
    }
}
