package com.solrodor.kmzs.spannable.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes

/**
 * An image span drawn centred on the text line, with an optional fixed size and horizontal
 * margins.
 */
class CenterImageSpan(context: Context, @DrawableRes drawableRes: Int) : ImageSpan(context, drawableRes) {
    private var drawableWidth = 0
    private var drawableHeight = 0
    private var marginLeft = 0
    private var marginRight = 0
    private var cachedDrawable: Drawable? = null

    fun setDrawableSize(width: Int, height: Int = width): CenterImageSpan = apply {
        drawableWidth = width
        drawableHeight = height
        cachedDrawable = null
    }

    fun setMarginHorizontal(left: Int, right: Int = left): CenterImageSpan = apply {
        marginLeft = left
        marginRight = right
    }

    override fun getDrawable(): Drawable {
        cachedDrawable?.let { return it }
        val drawable = super.getDrawable()
        // Without a size the drawable keeps its intrinsic bounds.
        if (drawableWidth > 0 && drawableHeight > 0) drawable.setBounds(0, 0, drawableWidth, drawableHeight)
        cachedDrawable = drawable
        return drawable
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val bounds = drawable.bounds
        if (fm != null) {
            // The line grows only when the image is taller than the text around it.
            val textFm = paint.fontMetricsInt
            val center = (textFm.ascent + textFm.descent) / 2
            fm.ascent = minOf(textFm.ascent, center - bounds.height() / 2)
            fm.descent = maxOf(textFm.descent, center + bounds.height() / 2)
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
        return bounds.width() + marginLeft + marginRight
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint,
    ) {
        val drawable = drawable
        val textFm = paint.fontMetricsInt
        // The image centre sits on the centre of the text's ascent-descent box.
        val transY = y + (textFm.ascent + textFm.descent) / 2 - drawable.bounds.height() / 2
        canvas.save()
        canvas.translate(x + marginLeft, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
