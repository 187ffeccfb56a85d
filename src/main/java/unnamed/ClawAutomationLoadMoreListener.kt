/*
 * Dismisses the owner fragment's popup on any vertical scroll and, on downward scrolls near the
 * list's end, asks the view model to load the next page of automations.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ClawAutomationLoadMoreListener(
    private val owner: ClawAutomationFragment,
    private val adapter: ClawAutomationAdapter
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy != 0) {
            owner.popupWindow?.dismiss()
        }
        if (dy <= 0) {
            return
        }

        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        val total = adapter.itemCount
        // Load the next page once the list is scrolled near its end.
        if (lastVisible < total - 2) return

        // With 10 items, loading starts once position 8 is visible; these guards skip it when no
        // more pages exist, a refresh or agent-awake job runs, or the page isn't READY.
        val vm = owner.clawViewModel
        if (!vm.hasMore) return
        if (vm.refreshJob?.isActive == true) return
        if (vm.agentAwakeJob?.isActive == true) return
        if (vm.uiState.value.page != LoadState6.READY) return
        vm.loadAutomationList(false)
    }
}
