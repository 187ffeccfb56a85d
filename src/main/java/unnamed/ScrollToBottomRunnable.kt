/*
 * Runnable that scrolls a chat list so the item at position sits at the top. Both kinds run
 * identical steps.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.widget.WeltLastLinearLayoutManager

class ScrollToBottomRunnable(
    private val chatBox: RecyclerView,
    private val position: Int,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val layoutManager = chatBox.layoutManager as WeltLastLinearLayoutManager
                // Cleared before scrolling so that stickBottom is off for this explicit scroll.
                layoutManager.stickBottom = false
                // Offset -paddingTop, for example -24 with 24px top padding, puts the item's top
                // at the list's own top edge, under the padding.
                layoutManager.scrollToPositionWithOffset(
                    position,
                    -chatBox.paddingTop
                )
            }
            else -> {
                val layoutManager = chatBox.layoutManager as WeltLastLinearLayoutManager
                layoutManager.stickBottom = false
                layoutManager.scrollToPositionWithOffset(
                    position,
                    -chatBox.paddingTop
                )
            }
        }
    }
}
