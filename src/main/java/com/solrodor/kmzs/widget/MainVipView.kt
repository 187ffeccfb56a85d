/*
 * Paints a rounded rectangle over the whole view with a left-to-right gradient fill and a thin
 * gradient outline. onSizeChanged rebuilds the bounds and both shaders for the new width, and
 * onDraw only paints them, so nothing shows correctly before the first size change. The fill goes
 * first so the outline sits on top; the stroke is centred on the bounds edge.
 */
package com.solrodor.kmzs.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.toColorInt
import unnamed.CoroutineLauncher

class MainVipView : View {

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = CoroutineLauncher.dp(0.5f)
        style = Paint.Style.STROKE
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val bounds = RectF()

    /**
     * Only constructor, so the view needs an AttributeSet argument, which may be null.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Both shapes use the same bounds and corner radius from CoroutineLauncher.dp(12f), so the
        // outline follows the fill edge exactly.
        canvas.drawRoundRect(bounds, CoroutineLauncher.dp(12f), CoroutineLauncher.dp(12f), fillPaint)
        canvas.drawRoundRect(bounds, CoroutineLauncher.dp(12f), CoroutineLauncher.dp(12f), strokePaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bounds.set(0f, 0f, w.toFloat(), h.toFloat())
        // The gradient runs along x from 0 to w at constant y; CLAMP holds the end colours beyond
        // that range.
        strokePaint.shader = LinearGradient(
            0f,
            0f,
            w.toFloat(),
            0f,
            "#FFD788".toColorInt(),
            "#FF8D2F".toColorInt(),
            Shader.TileMode.CLAMP,
        )
        fillPaint.shader = LinearGradient(
            0f,
            0f,
            w.toFloat(),
            0f,
            "#FEE779".toColorInt(),
            "#FFA000".toColorInt(),
            Shader.TileMode.CLAMP,
        )
    }

}
