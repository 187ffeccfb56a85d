/*
 * Forwards each touch to the gesture detector and returns false, so the view still handles it.
 */
package unnamed

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class GestureTouchListener2(val gestureDetector: GestureDetector, val mode: Int) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        return false
    }
}
