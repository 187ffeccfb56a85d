/*
 * When the list scrolls downward (dy > 0), asks the owner to load more if needed. When scrolling
 * settles and item 0 is fully visible in any span, it invalidates the staggered layout's span
 * assignments.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class StaggeredScrollListener(private val owner: CarryVideoRecordListPresenter) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0) return
        owner.loadMoreIfNeeded()
    }
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val layoutManager = recyclerView.layoutManager as? StaggeredGridLayoutManager 
            ?: return
        // Passing null lets the layout manager create the array, with one entry per span.
        val positions = layoutManager.findFirstCompletelyVisibleItemPositions(null)
        val hasFirst = positions.any { it == 0 }
        if (hasFirst) {
            // Makes the layout assign items to spans again on its next layout pass.
            layoutManager.invalidateSpanAssignments()
        }
    }
}
