/*
 * Routes GestureDetector callbacks to one target by the integer type given at construction,
 * casting target to the class that type expects. Type 0 expects ZoomImageAttacher, 1 expects
 * ScaleGestureHelper, 2 expects DoubleImageView and 3 expects LpConstrainLayout. Callbacks a type
 * does not handle fall through to SimpleOnGestureListener, which returns false. For type 3, onDown
 * resets hasMoved, onScroll sets it and onLongPress reads it, so a long press is reported only if
 * no scroll came earlier in the same gesture.
 */
package unnamed

import android.view.GestureDetector
import android.view.MotionEvent
import com.solrodor.kmzs.widget.DoubleImageView
import com.solrodor.kmzs.widget.LpConstrainLayout
import com.talmevan.kitcommon.log.LogHelper

/**
 * If the target's class does not match its type, the callback that casts it throws
 * ClassCastException.
 */
class MultiGestureListener(private val type: Int,val  target: Any) : GestureDetector.SimpleOnGestureListener() {

    override fun onDown(e: MotionEvent): Boolean {
        when (type) {
            3 -> {

                LogHelper.d("Gesture", "onDown")
                // Stores the down point on the layout and returns true so the down event counts as
                // handled.
                val layout = target as LpConstrainLayout
                layout.downX = e.x
                layout.downY = e.y
                layout.hasMoved = false

                return true
            }
            else ->  return super.onDown(e)
        }

    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        when (type) {
            0 -> {
                // The cast only checks the target's class. The fling is then reported as not
                // handled.
                target as ZoomImageAttacher
                return false
            }
            else ->
            return super.onFling(e1, e2, velocityX, velocityY)
        }

    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        when (type) {
            1 -> {
                val pm = target as ScaleGestureHelper
                pm.focusY = e.x
                pm.spanDelta = e.y
                pm.state = 1
                return true
            }
            2 -> {
                // Type 2 only casts here, then returns the superclass result.
                target as DoubleImageView
                return super.onDoubleTap(e)
            }

            else -> {
                return super.onDoubleTap(e)
            }
        }

    }

    override fun onLongPress(e: MotionEvent) {
        when (type) {
            0 -> {
                val vk = target as ZoomImageAttacher
                // With no longClickListener set, the long press does nothing.
                vk.longClickListener?.onLongClick(vk.targetView)
                return
            }
            3 -> {
                super.onLongPress(e) // Call the super implementation first
                LogHelper.d("Gesture", "onLongPress")
                val layout = target as LpConstrainLayout

                if (layout.hasMoved) return // 如果移动过，不上报长按
                layout.gestureListener?.onLongPress(e)
            }
            else -> {  super.onLongPress(e)   }
        }


    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        when (type) {
            3 -> {
                LogHelper.d("Gesture", "onScroll")
                val layout = target as LpConstrainLayout
                if (!layout.hasMoved) {
                    layout.hasMoved = true
                }
                // Records the movement but still returns the superclass result, so the scroll is
                // not reported as consumed.
                return super.onScroll(e1, e2, distanceX, distanceY)
            }
            else -> return super.onScroll(e1, e2, distanceX, distanceY)
        }

    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        when (type) {
            2 -> {
                target as DoubleImageView
                return super.onSingleTapConfirmed(e)
            }
            else -> return super.onSingleTapConfirmed(e)
        }

    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        when (type) {
            3 -> {

                LogHelper.d("Gesture", "onSingleTapUp")
                val layout = target as LpConstrainLayout
                // Forwards the tap to the layout's listener if one is set, and returns true either
                // way.
                layout.gestureListener?.onSingleTapUp(e)
                return true
            }
            else -> return super.onSingleTapUp(e)
        }

    }
}
