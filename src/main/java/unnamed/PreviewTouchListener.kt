package unnamed

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

/**
 * Hands the camera preview's touches to the pinch (zoom) detector and, while no pinch runs, to the
 * tap (focus) detector. [kind] 0 is the camera preview.
 */
class PreviewTouchListener(
    private val kind: Int,
    private val gestureDetector: GestureDetector,
    private val scaleDetector: ScaleGestureDetector,
) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        if (!scaleDetector.isInProgress) {
            gestureDetector.onTouchEvent(event)
        }
        return true
    }
}
