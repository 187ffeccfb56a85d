/*
 * Runs once posted to fit the row being edited to the list's free height. It acts only while the
 * owner is loading and its adapter's edit row equals position. It then stores the new height,
 * rebinds that row with a payload if the height changed, and scrolls to it. When smooth is set, it
 * also posts a DispatchRunnable4 follow-up.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

internal class DeferredHeightUpdate(
    private val owner: AiPptOutlinePreviewFragment,
    private val position: Int,
    private val smooth: Boolean
) : Runnable {

    override fun run() {
        var visible = false
        if (owner.isLoading) {
            val editIndex = owner.outlineAdapter.editIndex
            if (editIndex == position) {
                visible = true
            }
        }

        if (visible) {
            val adapter = owner.outlineAdapter
            val availableHeight =
                owner.getRecyclerViewAvailableHeight()

            // Negative free space counts as 0.
            val coerceAtLeast = availableHeight.coerceAtLeast(0)
            if (adapter.editHeight != coerceAtLeast) {
                adapter.editHeight = coerceAtLeast
                val index = adapter.editIndex
                if (index != -1) {
                    adapter.notifyItemChanged(index, "payload_edit_height")
                }
            }

            owner.scrollToPosition(position)

            if (smooth) {
                val binding = owner.binding
                (binding.recyclerView as RecyclerView).post(DispatchRunnable4(position, 3, owner))
            }
        }
    }
}
