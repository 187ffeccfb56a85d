/*
 * Draws a moving diagonal glint on a TextView in one of two ways. By default the text is drawn
 * first, then a rectangle filled with a transparent-white-transparent LinearGradient is laid over
 * it. In lightTextMode the text paint's own shader is swapped for a gradient built from the text
 * color. startShimmer runs a ValueAnimator that updates shimmerOffset and invalidates, onDraw
 * turns that offset into the shader's local matrix, and stopShimmer or detaching ends it. Nothing
 * shows until updateGradient has run with a positive width, which onSizeChanged and startShimmer
 * call.
 */
package com.solrodor.kmzs.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import unnamed.ActionRunnable2

/**
 * Простая обёртка под shimmer:
 * - рисует диагональный блик через LinearGradient
 * - останавливается при отсоединении от window
 * - в lightTextMode переливается сам цвет текста
 */
class ShimmerTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        val shimmerColor = Color.argb(178, 255, 255, 255)
    }

    private val matrix = Matrix()
    var gradient: LinearGradient? = null
    var lightGradient: LinearGradient? = null
    var animator: ValueAnimator? = null
    var animating = false
    var shimmerOffset = 0f
    /**
     * SRC_ATOP keeps only the parts of the glint rectangle that land on pixels already drawn, so
     * the glint shows on the glyphs and not on the empty background.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    }
    val startTask = ActionRunnable2(10, this)

    var lightTextMode: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            updateGradient(width)
            invalidate()
        }

    init {
        // A hardware layer gives the view its own offscreen buffer, so SRC_ATOP blends against the
        // text just drawn rather than against what lies behind the view.
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    override fun onDetachedFromWindow() {
        // Stopping before super drops any queued startTask and ends the infinite animator.
        stopShimmer()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateGradient(w)
    }

    override fun onDraw(canvas: Canvas) {
        if (lightTextMode) {
            val light = lightGradient
            if (animator != null && light != null) {
                // Moves the gradient band right by shimmerOffset, then tilts it 20 degrees around
                // the band's position at mid-height.
                matrix.reset()
                matrix.postTranslate(shimmerOffset, 0f)
                matrix.postRotate(20f, shimmerOffset, height / 2f)
                light.setLocalMatrix(matrix)
                getPaint().shader = light
            } else {
                getPaint().shader = null
            }
            super.onDraw(canvas)
            return
        }

        super.onDraw(canvas)
        val shader = gradient ?: return
        // The glint is drawn only while an animator exists; stopShimmer sets it to null.
        if (animator == null) return

        matrix.reset()
        matrix.postTranslate(shimmerOffset, 0f)
        matrix.postRotate(20f, shimmerOffset, height / 2f)
        shader.setLocalMatrix(matrix)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }

    fun startShimmer() {
        animating = true
        if (animator?.isStarted == true) return

        // With no width the sweep range would be zero, so the start is deferred by posting
        // startTask; any earlier post is removed first so only one stays queued.
        if (width == 0) {
            removeCallbacks(startTask)
            post(startTask)
            return
        }

        if (gradient == null) {
            updateGradient(width)
        }

        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1400
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { animator ->
                // The sweep runs from 0.3 widths before the left edge to 0.3 widths past the right.
                val ratio = animator.animatedValue as Float
                shimmerOffset = width * 1.6f * ratio - width * 0.3f
                invalidate()
            }
            start()
        }
    }

    fun stopShimmer() {
        animating = false
        removeCallbacks(startTask)
        val hadAnimator = animator != null
        animator?.cancel()
        animator = null
        if (lightTextMode) {
            getPaint().shader = null
        }
        if (hadAnimator || lightTextMode) invalidate()
    }

    fun updateGradient(w: Int) {
        if (w <= 0) {
            gradient = null
            lightGradient = null
            paint.shader = null
            return
        }
        // The band covers x from -0.35w to 0 and is brightest in its middle, and CLAMP extends the
        // edge colors beyond it; for w = 200 it spans -70..0 before shimmerOffset moves it.
        val start = -w * 0.35f
        gradient = LinearGradient(
            start, 0f, 0f, 0f,
            intArrayOf(Color.TRANSPARENT, shimmerColor, Color.TRANSPARENT),
            floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        ).also { paint.shader = it }
        // The text color is read now, so a later color change keeps the old gradient until the
        // next size change or mode toggle; dim halves the alpha, so 255 becomes 127.
        val c = currentTextColor
        val dim = Color.argb((Color.alpha(c) * 0.5f).toInt(), Color.red(c), Color.green(c), Color.blue(c))
        lightGradient = LinearGradient(
            start, 0f, 0f, 0f,
            intArrayOf(dim, c, dim),
            floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        )
    }
}
