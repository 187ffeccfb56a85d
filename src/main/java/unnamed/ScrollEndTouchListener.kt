/*
 * Watches a RecyclerView's touch stream without consuming it, to detect when a drag ends. A
 * gesture counts as scrolling once the pointer moves more than touchSlop from the down point on
 * either axis. On up or cancel after that, the parent view's scroll-end listener runs once.
 */
package unnamed

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.business.home.widget.HomeParentPreView

class ScrollEndTouchListener(private val touchSlop: Int, val parentView: HomeParentPreView) : RecyclerView.OnItemTouchListener {

    private var downX = 0f
    private var downY = 0f
    private var scrolling = false

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                scrolling = false
            }

            MotionEvent.ACTION_MOVE -> {
                if (!scrolling) {
                    // Example: with touchSlop 8, a move of 9px on x alone counts, but a move of
                    // 8px on both axes does not.
                    if (Math.abs(e.x - downX) > touchSlop || Math.abs(e.y - downY) > touchSlop) {
                        scrolling = true
                    }
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                if (scrolling) {
                    // 在这里处理滚动结束
                    parentView.mScrollEndListener?.invoke()
                }
                // Reset here as well, so a cancel without a following down cannot fire the
                // listener twice.
                scrolling = false
            }
        }

        // Always returns false, so the RecyclerView handles every event itself.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
