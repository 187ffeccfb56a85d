/*
 * Draws a moving, tilted band of translucent white over the children of a FrameLayout.
 * updateGradient builds a band shader ending at x 0 whenever the width or bandWidthPx changes.
 * startShimmer runs an endless animator that moves translateX across the view, and dispatchDraw
 * shifts and rotates the shader by that amount over the children. The band shows only while both
 * the gradient and the animator exist, so stopShimmer, also called on detach, clears it.
 */
package com.solrodor.kmzs.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import kotlin.jvm.JvmOverloads

class ShimmerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Alpha 153 out of 255, about 60 percent opaque white at the band centre.
         */
        private val highlightColor = Color.argb(153, 255, 255, 255)
    }

    init {
        setWillNotDraw(false)
    }

    /**
     * Rebuilds the gradient at once only when laid out; otherwise onSizeChanged builds it with the
     * new value.
     */
    var bandWidthPx: Int = 0
        set(value) {
            field = value
            if (width > 0) updateGradient(width)
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var gradient: LinearGradient? = null
    private val matrix = Matrix()

    var translateX = 0f
    var tiltDeg = 20f
    private var animator: ValueAnimator? = null
    private val startRetry = unnamed.ActionRunnable2(9, this)

    private fun updateGradient(gradientWidth: Int) {
        if (gradientWidth <= 0) {
            gradient = null
            paint.shader = null
            return
        }
        // Zero or less falls back to 45 percent of the width; e.g. width 400 gives a 180 px band.
        val bandWidth = if (bandWidthPx > 0) bandWidthPx.toFloat() else gradientWidth * 0.45f
        val colors = intArrayOf(Color.TRANSPARENT, highlightColor, Color.TRANSPARENT)
        val positions = floatArrayOf(0f, 0.5f, 1f)
        // The band spans x from -bandWidth to 0, and CLAMP keeps transparency outside it, so the
        // matrix alone positions it.
        val grad = LinearGradient(-bandWidth, 0f, 0f, 0f, colors, positions, Shader.TileMode.CLAMP)
        paint.shader = grad
        gradient = grad
    }

    fun startShimmer() {
        // Repeated calls while running are no-ops.
        if (animator?.isStarted == true) return
        if (width == 0) {
            // Width is 0 before the first layout; this retries once, after the queued layout pass.
            // stopShimmer drops a retry still pending.
            post(startRetry)
            return
        }
        // The gradient is null if the width was zero at the last size change.
        if (gradient == null) updateGradient(width)

        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1200L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                val p = it.animatedValue as Float
                // Moves the band's right edge from -0.5w to w; e.g. width 200 goes from -100 to
                // 200, so the band enters and leaves fully off screen.
                translateX = width * 1.5f * p - width * 0.5f
                invalidate()
            }
            start()
        }
    }

    fun stopShimmer() {
        removeCallbacks(startRetry)
        animator?.cancel()
        animator = null
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val shader = gradient ?: return
        // No band is drawn once the animator is cleared, even though the gradient stays.
        if (animator == null) return
        matrix.reset()
        matrix.postTranslate(translateX, 0f)
        // Tilts the band about its right edge at half height, so the tilt stays centred on the
        // band as it moves.
        matrix.postRotate(tiltDeg, translateX, height / 2f)
        shader.setLocalMatrix(matrix)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }

    override fun onDetachedFromWindow() {
        // Keeps the endless animator and any pending retry from running on a detached view.
        stopShimmer()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateGradient(w)
    }

}
