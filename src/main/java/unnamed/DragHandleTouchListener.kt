package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Touching a row's drag handle starts dragging that row, unless a page is being edited. */
class DragHandleTouchListener(
    val kind: Int,
    private val adapter: PageListAdapter,
    private val holder: PageViewHolder,
) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.actionMasked == MotionEvent.ACTION_DOWN && adapter.selectedIndex == -1) {
            adapter.onStartDrag(holder)
        }
        return false
    }
}
