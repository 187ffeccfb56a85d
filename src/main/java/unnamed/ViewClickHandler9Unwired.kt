package unnamed

import android.view.View

/** Branches of [ViewClickHandler9] for modes that no file constructs; they need members no file holds. */
class ViewClickHandler9Unwired(
    private val target: ViewBindingPage,
    private val mode: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (mode) {
            else -> {
                (target.viewModel as PageViewModel?)?.let {
                    it.loadPage(it.currentPage)
                }
            }
        }
    }
}
