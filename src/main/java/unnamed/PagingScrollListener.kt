/*
 * Grows a looping list while the user is not dragging: near either end of the visible range it
 * raises the adapter's repeatFactor and announces one more copy of the real items. Dragging sets
 * the fragment's loading flag, which blocks this growth, and cancels its load job; going idle
 * clears the flag and launches a new load.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class PagingScrollListener(private val fragment: GuideThreeFragmentDelegate) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        (recyclerView.layoutManager as? LinearLayoutManager)?.run {
            val firstVisiblePosition = findFirstVisibleItemPosition()
            val lastVisiblePosition = findLastVisibleItemPosition()

            fragment.adapter?.run {
                // True within the first four positions, e.g. first visible 2; the new copy is
                // announced at index 0.
                if (firstVisiblePosition <= 3 && !fragment.loading) {
                    repeatFactor = getLoopCount() + 1
                    // The loop count never drops below 2, e.g. getLoopCount() 0 gives 2.
                    if (repeatFactor < 2) repeatFactor = 2
                    notifyItemRangeInserted(0, getRealItemCount())
                }
                // True within the last three positions: with itemCount 30, last visible 27
                // qualifies.
                if (lastVisiblePosition >= itemCount - 3 && !fragment.loading) {
                    repeatFactor = getLoopCount() + 1
                    if (repeatFactor < 2) repeatFactor = 2
                    notifyItemRangeInserted(itemCount, getRealItemCount())
                }
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                fragment.loading = false
                fragment.launchLoad()
            }

            RecyclerView.SCROLL_STATE_DRAGGING -> {
                fragment.loading = true
                fragment.loadJob?.cancel()
                fragment.loadJob = null
            }
        }
    }

}
