package unnamed

import android.view.View
import androidx.core.widget.NestedScrollView

private class ScrollTouchListener(
    private val host: CarrySegmentViewHolder,
    private val parent: CarryVideoScriptFragment,
    private val scroll: NestedScrollView,
    private val content: View,
    private val bottomOffset: Int,
) : android.view.View.OnTouchListener {
    /**
     * Always returns false, so the scroll view still receives every touch event.
     */
    override fun onTouch(v: View, event: android.view.MotionEvent): Boolean {
        when (event.actionMasked) {
            android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE -> {
                host.setLoading(true)
                host.setExpanded(false)
                return false
            }
            android.view.MotionEvent.ACTION_UP, android.view.MotionEvent.ACTION_CANCEL -> {
                host.setLoading(false)
                val slot = parent.viewModel.scriptState.slots.firstOrNull { it.localId == host.selectedId }
                if (slot?.status == SlotStatus.GENERATING) {
                    // Example: scrollY 900 plus height 600 gives 1500. That counts as bottom when
                    // content.bottom is 1600 and bottomOffset is 100.
                    val atBottom = scroll.scrollY + scroll.height >= content.bottom - bottomOffset
                    host.setExpanded(atBottom)
                }
                // Called on cancel as well as up, so a click is reported on both.
                v.performClick()
                return false
            }
        }
        return false
    }
}
