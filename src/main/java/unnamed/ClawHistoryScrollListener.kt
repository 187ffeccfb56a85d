/*
 * Asks the sheet to check for loading more when scrolling stops (state 0, idle) or when the list
 * moves down.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.business.claw.history.ClawHistoryBottomSheet

class ClawHistoryScrollListener(
    private val sheet: ClawHistoryBottomSheet
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int
    ) {
        if (newState != 0) {
            return
        }
        sheet.checkLoadMore(recyclerView, true)
    }

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        // Upward scrolls and zero-delta calls are ignored.
        if (dy <= 0) {
            return
        }
        sheet.checkLoadMore(recyclerView, true)
    }

}
