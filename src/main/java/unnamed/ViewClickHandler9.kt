package unnamed

import android.view.View

/**
 * Mode 0 closes the page's activity. Any other mode reloads the current page, and does nothing
 * when the view model is null.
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

            else -> {
                (target.viewModel as PageViewModel?)?.let {
                    it.loadPage(it.currentPage)
                }
            }
        }
    }
}
