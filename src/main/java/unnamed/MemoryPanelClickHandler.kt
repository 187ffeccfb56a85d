/*
 * Dispatches clicks on the memory panel by kind code to the back, save-or-search, add and clear
 * actions, and logs analytics for save, add and clear. Every argument must be a View.
 */
package unnamed

import android.view.View

class MemoryPanelClickHandler(
    private val owner: ClawMemoryPage,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        arg as View
        when (kind) {
            // onBack runs only when isBackBlocked did not consume the back action.
            0 -> if (!owner.isBackBlocked()) owner.onBack()
            // The result of isBackBlocked is discarded here.
            1 -> owner.isBackBlocked()
            2 -> {
                val value = owner.viewModel.searchState.value
                // The click is ignored while the state is busy; while editing it submits the
                // search, and otherwise it opens search.
                if (!value.isBusy()) {
                    if (value.isEditing) {
                        Analytics.trackEventWithDefaults("claw_memory_save_click")
                        owner.viewModel.submitSearch()
                    } else {
                        owner.viewModel.openSearch()
                    }
                } else Unit
            }
            3 -> {
                Analytics.trackEventWithDefaults("claw_memory_add_click")
                owner.viewModel.openSearch()
            }
            else -> {
                Analytics.trackEventWithDefaults("claw_memory_clear_click")
                owner.confirmClearAll()
            }
        }
    }
}
