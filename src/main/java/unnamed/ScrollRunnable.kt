/*
 * Posted work for ToBottomButtonController. Index 0 re-lays out the list only while the owner's
 * layout manager is still attached. Any other index flushes pending flags and then restores a
 * saved scroll target. The runnable reads and clears the owner's scrollingDown, pendingScroll and
 * listener state.
 */
package unnamed

class ScrollRunnable(
    val owner: ToBottomButtonController,
    val index: Int,
) : Runnable {

    override fun run() {
        when (index) {
            0 -> {
                if (owner.recyclerView.layoutManager === owner.layoutManager)
                    owner.layoutManager.requestLayout()
            }

            else -> {
                if (owner.scrollingDown) {
                    owner.scrollingDown = false
                    // Rebinds every row with the "inflight" payload instead of doing a full
                    // rebind.
                    owner.adapter.notifyItemRangeChanged(
                        0,
                        owner.adapter.itemCount,
                        "inflight"
                    )
                }
                if (owner.pendingScroll) {
                    owner.pendingScroll = false
                    owner.layoutManager.requestLayout()
                }
                val target = owner.listener
                if (target != null) {
                    val position = owner.adapter.currentList.indexOfFirst {
                        it.rowId() == target.rowId
                    }
                    // When the target row is missing, the listener is kept only while the list is
                    // empty, so a later run can retry once rows arrive.
                    if (position < 0) {
                        if (owner.adapter.currentList.isNotEmpty()) {
                            owner.listener = null
                        }
                        return
                    }
                    owner.listener = null
                    // Sticky behaviour is switched off before jumping to the saved row and offset.
                    owner.layoutManager.stickyEnabled = false
                    owner.layoutManager.scrollToPositionWithOffset(position, target.offset)
                }
            }
        }
    }
}
