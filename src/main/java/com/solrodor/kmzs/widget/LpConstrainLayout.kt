/*
 * Passes every touch event to a GestureDetector built on MultiGestureListener and falls back to
 * ConstraintLayout handling only when the detector does not consume it. Alongside that, it raises
 * hasMoved when a move strays more than 5 px from downX/downY on either axis, or when the gesture
 * is cancelled. gestureListener is only stored here.
 */
package com.solrodor.kmzs.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import com.talmevan.kitcommon.log.LogHelper
import kotlin.math.abs
import unnamed.MultiGestureListener

class LpConstrainLayout(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    var gestureListener: GestureDetector.SimpleOnGestureListener? = null

    private val gestureDetector = GestureDetector(context, MultiGestureListener(3, this))

    var hasMoved = false
    var downX = 0f
    var downY = 0f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                val dy = event.y - downY
                val absDx = abs(dx)
                val absDy = abs(dy)
                LogHelper.d("Gesture", "onTouchEvent ACTION_MOVE dx:$absDx, dy:$absDy")
                // A fixed 5-pixel threshold per axis, not touchSlop; e.g. dx 3, dy 6 counts as
                // moved.
                if (absDx > 5f || absDy > 5f) {
                    hasMoved = true
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                LogHelper.d("Gesture", "onTouchEvent ACTION_CANCEL")
                // A cancelled gesture is treated the same as one that moved.
                hasMoved = true
            }
        }
        // Short-circuits: super.onTouchEvent sees an event only when the detector returns false.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
    }

    /**
     * Same as assigning gestureListener; the detector above keeps using its own
     * MultiGestureListener.
     */
    fun setOnGestureListener(listener: GestureDetector.SimpleOnGestureListener) {
        gestureListener = listener
    }

}
