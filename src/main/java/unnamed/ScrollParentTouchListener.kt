/*
 * Keeps the parent from intercepting while the touched view can still scroll vertically in the
 * finger's direction. lastY holds the previous touch y between events so each move's direction can
 * be worked out.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Ref

/**
 * 子 View 还能沿手指方向滚动时禁止父级拦截触摸；滚到顶/到底后再交给父级。
 */
class ScrollParentTouchListener(private val lastY: Ref.FloatRef, private val mode: Int) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return when (mode) {
            // Both mode values run the same handler.
            0 -> handleTouch(v, event)
            else -> handleTouch(v, event)
        }
    }

    private fun handleTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY.element = event.y
                // On press, interception is blocked if the view can scroll either way, since the
                // direction is not yet known.
                val needParentIntercept = v.canScrollVertically(-1) || v.canScrollVertically(1)
                v.parent.requestDisallowInterceptTouchEvent(needParentIntercept)
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = event.y - lastY.element
                lastY.element = event.y
                val needParentIntercept = when {
                    // Positive dy means the finger moved down, which needs scrolling toward the
                    // top; at the top, canScrollVertically(-1) is false and the parent may take
                    // over.
                    dy > 0 -> v.canScrollVertically(-1)
                    dy < 0 -> v.canScrollVertically(1)
                    else -> v.canScrollVertically(-1) || v.canScrollVertically(1)
                }
                v.parent.requestDisallowInterceptTouchEvent(needParentIntercept)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Release or cancel always restores parent interception for the next gesture.
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Returning false leaves the event to the view's own touch handling.
        return false
    }


}
