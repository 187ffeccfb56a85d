package unnamed

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

/**
 * Attaches gesture handling to [targetView]: its touches go to a detector whose long press is
 * reported to [longClickListener] with the view.
 */
@SuppressLint("ClickableViewAccessibility")
class ZoomImageAttacher(val targetView: ImageView) : View.OnTouchListener {

    var longClickListener: View.OnLongClickListener? = null

    private val gestureDetector = GestureDetector(targetView.context, MultiGestureListener(0, this))

    init {
        targetView.setOnTouchListener(this)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)
}
