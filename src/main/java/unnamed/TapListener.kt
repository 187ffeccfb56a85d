/*
 * Runs the given action on every single tap-up and returns true to mark the event consumed.
 */
package unnamed

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * GestureDetector.SimpleOnGestureListener 实现，只关心点击事件。
 */
class TapListener(private val onTapAction: CaseLambda) :
    GestureDetector.SimpleOnGestureListener() {

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        onTapAction()
        return true
    }
}
