/*
 * A long press reports where the finger last touched, because the touch listener records the
 * coordinates without consuming events.
 */
package unnamed

import android.view.MotionEvent
import android.view.View

fun View.bindLongPress(onLongPress: Function3<MotionEvent?, Float?, Float?, Unit?>) {
    var downX = 0f
    var downY = 0f

    setOnTouchListener { _, event ->
        downX = event.x
        downY = event.y
        false
    }
    isLongClickable = true
    setOnLongClickListener {
        onLongPress(null, downX, downY)
        true
    }
}
