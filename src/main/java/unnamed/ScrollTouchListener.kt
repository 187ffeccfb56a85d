/*
 * Touch listener for a segment's NestedScrollView. While a finger is down it marks the holder as
 * loading and collapsed. On release it expands the holder only if the selected slot is still
 * generating and the content is scrolled to the bottom.
 */
package unnamed

import android.view.View
import androidx.core.widget.NestedScrollView

class ScrollTouchListener(
    private val host: CarrySegmentViewHolder,
    private val parent: CarryVideoScriptFragment,
    private val scroll: NestedScrollView,
    private val content: View,
    private val bottomOffset: Int,
) : android.view.View.OnTouchListener {
    override fun onTouch(v: View, event: android.view.MotionEvent): Boolean {
        when (event.actionMasked) {
            android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE -> {
                // Returning false leaves the gesture unconsumed, so the scroll view still scrolls.
                host.isLoading = true
                host.expanded = false
                return false
            }
            android.view.MotionEvent.ACTION_UP, android.view.MotionEvent.ACTION_CANCEL -> {
                host.isLoading = false
                val slot = parent.scriptViewModel.slotManager.items.firstOrNull { it.localId == host.selectedId }
                // For any other slot status, or when no slot matches, expanded stays false as set
                // during the touch.
                if (slot?.status == SlotStatus.GENERATING) {
                    // E.g. scrollY 400 plus height 600 gives 1000, which is at least
                    // content.bottom 1040 minus bottomOffset 50 (990), so this counts as the
                    // bottom.
                    val atBottom = scroll.scrollY + scroll.height >= content.bottom - bottomOffset
                    host.expanded = atBottom
                }
                // performClick is called on release because the touch is not consumed, so click
                // handling and accessibility still see the tap.
                v.performClick()
                return false
            }
        }
        return false
    }
}
