/*
 * Reorders the presenter's image list by long-press drag in all four directions, with swiping
 * turned off because the swipe flags are 0. Rows with view type 0 can neither be picked up nor
 * used as a drop target. onMove accepts a move only when both positions are inside the view
 * model's imageFiles, then shifts the list and notifies imageAdapter.
 */
package unnamed

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

class DragSwipeCallback(private val host: CarryVideoProductPresenter) :
    ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END,
        0
    ) {

    override fun isLongPressDragEnabled(): Boolean = true

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // No movement flags means a view-type-0 row can never start a drag.
        if (viewHolder.itemViewType == 0) return 0
        return super.getMovementFlags(recyclerView, viewHolder)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val fromPosition = viewHolder.bindingAdapterPosition
        val toPosition = target.bindingAdapterPosition
        if (target.itemViewType == 0) return false
        // A negative position, such as NO_POSITION for a holder that is pending or removed,
        // rejects the move.
        if (fromPosition < 0 || toPosition < 0) return false
        if (fromPosition >= host.scriptViewModel.imageFiles.size ||
            toPosition >= host.scriptViewModel.imageFiles.size) {
            return false
        }
        // The model is moved before the notify, step by step as notifyItemMoved shifts the rows
        // between, so the adapter binds the moved data.
        val files = host.scriptViewModel.imageFiles
        if (fromPosition < toPosition) {
            // Example: moving from 1 to 3 swaps (1,2) then (2,3), so the item from 1 ends at 3 and
            // the old items 2 and 3 move up to 1 and 2.
            for (i in fromPosition until toPosition) Collections.swap(files, i, i + 1)
        } else {
            for (i in fromPosition downTo toPosition + 1) Collections.swap(files, i, i - 1)
        }
        host.imageAdapter.notifyItemMoved(fromPosition, toPosition)
        return true
    }

    /**
     * Left empty because swiping is disabled.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
