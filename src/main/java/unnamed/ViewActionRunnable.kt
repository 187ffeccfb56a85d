/*
 * Runs an action on the activity chosen by mode. Modes 0 and 1 both call loadMoreIfNeeded, and any
 * other value scrolls the grid to the top.
 */
package unnamed

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ViewActionRunnable(
        private val owner: CarryTalentManageActivity,
        private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> owner.loadMoreIfNeeded()
            1 -> owner.loadMoreIfNeeded()
            else -> {
                // Scroll the grid back to the top.
                val manager = owner.binding.recycler.layoutManager
                // The as? cast gives null when the layout manager is not a GridLayoutManager, and
                // then no scroll happens.
                val grid = manager as? GridLayoutManager
                grid?.scrollToPositionWithOffset(0, 0)
            }
        }
    }
}
