/*
 * Tracks a pinch span and turns it into a scale factor; a GestureDetector wrapping this helper is
 * built at construction.
 */
package unnamed

import android.content.Context
import android.view.GestureDetector
import android.view.ScaleGestureDetector
import android.view.ViewConfiguration
import kotlin.math.abs

class ScaleGestureHelper(
    context: Context,
    private val mListener: ScaleGestureDetector.OnScaleGestureListener
) {
    private var startSpan = 0f
    private var currentSpan = 0f
    var state = 0
    private var inScaleGesture = false
    private var focusX = 0f
    var focusY = 0f
    private var pendingScale = false
    var spanDelta = 0f

    private val mGestureDetector: GestureDetector
    private val spanEnabled = true
    private val focusEnabled = true
    /**
     * Twice the platform touch slop; a gesture whose start span is no larger than this reports
     * scale 1.
     */
    private val touchSlop: Int =
        ViewConfiguration.get(context).scaledTouchSlop * 2

    val isInProgress: Boolean
        get() = state != 0

    fun getScale(): Float {
        if (isInProgress) {
            // pendingScale inverts the direction, so a shrinking span counts as growth while it is
            // set.
            val spanGrows = (pendingScale && currentSpan < startSpan) ||
                (!pendingScale && currentSpan > startSpan)
            // Mid-gesture changes are halved. Example: startSpan 200, currentSpan 300 and
            // pendingScale false give spanDiff 0.25 and scale 1.25.
            val spanDiff = abs(1 - (currentSpan / startSpan)) * 0.5f
            return if (startSpan <= touchSlop) 1f else if (spanGrows)
                1f + spanDiff
            else
                1f - spanDiff
        }
        // Outside a gesture the raw ratio is returned, or 1 when startSpan is not positive.
        return if (startSpan > 0) currentSpan / startSpan else 1f
    }

    init {
        mGestureDetector =
            GestureDetector(
                context,
                MultiGestureListener(
                    1,
                    this
                )
            )
    }
}
