/*
 * Lets the user long-press and drag items in CommInputView's picAdapter to reorder its files list
 * in four directions, with swiping turned off. Items of view type 3 can neither be dragged nor
 * used as drop targets.
 */
package unnamed

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.widget.CommInputView
import java.util.Collections

class MessageDragCallback(private val inputView: CommInputView) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled(): Boolean = true

    override fun getMovementFlags(
        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
    ): Int {
        // With no adapter, zero flags turn dragging off.
        val adapter = inputView.picAdapter ?: return makeMovementFlags(0, 0)
        val position = viewHolder.absoluteAdapterPosition
        if (adapter.getItemViewType(position) == 3) {
            return makeMovementFlags(0, 0)
        }
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val adapter = inputView.picAdapter ?: return false
        val toPosition = target.absoluteAdapterPosition
        if (adapter.getItemViewType(toPosition) == 3) {
            return false
        }
        val fromPosition = viewHolder.absoluteAdapterPosition
        val files = adapter.files
        // Adapter positions at or past the end of files have no entry to swap, so such moves are
        // refused.
        if (fromPosition >= files.size || toPosition >= files.size) {
            return false
        }
        // Each call shifts the dragged entry step by step to the target position; the repeated calls
        // during one drag add up to a full move.
        if (fromPosition < toPosition) {
            // Example: moving from 1 to 3 swaps (1,2) and then (2,3), so the dragged entry lands
            // at 3 and the entries between shift up by one.
            for (i in fromPosition until toPosition) Collections.swap(files, i, i + 1)
        } else {
            for (i in fromPosition downTo toPosition + 1) Collections.swap(files, i, i - 1)
        }
        // The notification comes after files is reordered, so the view's positions match the list.
        adapter.notifyItemMoved(fromPosition, toPosition)
        return true
    }

    /**
     * The swipe flags are 0, so this is never reached.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit
}
