/*
 * Lets the user reorder the outline pages by a vertical long-press drag; swiping does nothing.
 * When a drag starts, the adapter's current index order is recorded and the adapter switches to
 * custom order. Each move reorders adapter.pages and notifies that single move. When the drag
 * ends, custom order is turned off, every row is rebound and onDropped runs.
 */
package unnamed

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 大纲拖拽排序回调
 */
class OutlineDragCallback(
    private val adapter: PageListAdapter,
    private val onDropped: () -> Unit
) : ItemTouchHelper.SimpleCallback(
    ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0
) {
    /**
     * Dragging can start only while no item is selected, that is, while selectedIndex is -1.
     */
    override fun isLongPressDragEnabled() = adapter.selectedIndex == -1

    override fun onMove(                                                      // 上下滑动时界面交换排列
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val fromPos = viewHolder.bindingAdapterPosition
        val toPos = target.bindingAdapterPosition
        // Skips moves where either position is NO_POSITION (-1) or outside pages, as well as moves
        // onto the same row.
        if (fromPos != toPos && fromPos in adapter.pages.indices && toPos in adapter.pages.indices) {
            // Remove-then-insert: moving 0 to 2 in [A, B, C] takes out A to leave [B, C], then
            // gives [B, C, A].
            adapter.pages.add(toPos, adapter.pages.removeAt(fromPos))                      // 将集合中的移除然后add到新的位置
            adapter.notifyItemMoved(fromPos, toPos)
        }
        // Returns true even when the list was not changed.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            Analytics.trackEvent("outline_drag_start")
            // The snapshot is 0 until size-1, for example [0, 1, 2] for three pages.
            adapter.displayOrder = adapter.pages.indices.toList()                 // 当前显示顺序
            adapter.useCustomOrder = true
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        adapter.useCustomOrder = false
        // Rebinds every row only after custom order is switched off.
        adapter.notifyDataSetChanged()
        onDropped()
    }
}
