/*
 * Clips the image to a rounded rectangle with radius CoroutineLauncher.dp(15f). The path is
 * rebuilt from the current width and height on each draw, so it follows any size change. The
 * save/restore pair limits the clip to the base image drawing.
 */
package com.solrodor.kmzs.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import unnamed.CoroutineLauncher

class SharedRoundImageView(context: Context, attributeSet: AttributeSet?) : AppCompatImageView(context, attributeSet) {

    private val clipPath = Path()
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        clipPath.reset()
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.addRoundRect(bounds, CoroutineLauncher.dp(15f), CoroutineLauncher.dp(15f), Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restore()
    }

}
