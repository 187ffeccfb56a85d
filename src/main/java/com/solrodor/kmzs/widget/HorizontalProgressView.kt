package com.solrodor.kmzs.widget

import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

/**
 * A flat horizontal bar: a rounded grey track with the part up to [progress] (0 to 100) filled.
 * Callers animate it themselves (ModelScoreDialog.setProgressWithAnim) through [progressAnimator],
 * [startProgress], [endProgress], [animInterpolator] and [animationTotalTime].
 */
class HorizontalProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /** Filled share in percent; values outside 0..100 are drawn clamped. */
    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    var startProgress: Float = 0f
    var endProgress: Float = 0f
    var progressAnimator: ObjectAnimator = ObjectAnimator()
    var animInterpolator: TimeInterpolator = AccelerateDecelerateInterpolator()

    /** Milliseconds a change across the whole bar (0 to 100) takes. */
    var animationTotalTime: Int = 1200

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#EEEEEE") }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#3A7BFF") }
    private val rect = RectF()

    /** Stops a running animation where it is. */
    fun cancelAnimator() {
        if (progressAnimator.isRunning) progressAnimator.cancel()
    }

    override fun onDetachedFromWindow() {
        cancelAnimator()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = (width - paddingRight).toFloat()
        val bottom = (height - paddingBottom).toFloat()
        if (right <= left || bottom <= top) return
        val radius = (bottom - top) / 2f
        rect.set(left, top, right, bottom)
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        val share = progress.coerceIn(0f, 100f) / 100f
        if (share <= 0f) return
        rect.set(left, top, left + (right - left) * share, bottom)
        canvas.drawRoundRect(rect, radius, radius, progressPaint)
    }
}
