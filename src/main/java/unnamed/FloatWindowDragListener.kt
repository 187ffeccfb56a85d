/*
 * Drags a floating window vertically by following the finger's raw screen Y. The Ref holders carry
 * lastY and the dragging flag between separate touch events, and may be shared with other code
 * holding the same refs. Each move updates the service's layout params and pushes them to its
 * window manager.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import com.solrodor.kmzs.business.solvequestion.FloatWindowService
import kotlin.jvm.internal.Ref
import kotlin.math.abs

class FloatWindowDragListener(
    val lastY: Ref.FloatRef,
    val isDragging: Ref.BooleanRef,
    val service: FloatWindowService
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastY.element = event.rawY
                isDragging.element = false
            }

            MotionEvent.ACTION_MOVE -> {
                val dy = event.rawY - lastY.element
                // Movement over 5 pixels from lastY starts a drag; the flag then stays true until
                // the next ACTION_DOWN.
                if (abs(dy) > 5f) isDragging.element = true

                if (isDragging.element) {
                    val params = service.layoutParams
                    // With no layout params the window stays put, but lastY still advances below.
                    params?.let {
                        // A finger moving down by 10 pixels gives dy = 10 and lowers y by 10.
                        it.y -= dy.toInt()
                        service.windowManager.updateViewLayout(service.floatView, it)
                    }
                    // lastY advances only while dragging, so before the threshold dy keeps
                    // measuring from the touch-down point and small jitters add up.
                    lastY.element = event.rawY
                }
            }

            MotionEvent.ACTION_UP -> {
                if (!isDragging.element) {
                    // A tap without dragging needs no handling here
                }
            }

            else -> return false
        }

        // Returning true for ACTION_DOWN is what keeps later MOVE and UP events coming to this
        // listener.
        return true
    }
}
