package io.noties.markwon.ext.latex

import android.graphics.Canvas
import android.graphics.Paint
import io.noties.markwon.core.MarkwonTheme
import ru.noties.jlatexmath.JLatexMathDrawable
import ru.noties.jlatexmath.awt.Color
import kotlin.math.max
import kotlin.math.min

/**
 * Draws inline latex contents centered vertically against the surrounding text.
 */
internal class CenteredInlineLatexSpan(
    theme: MarkwonTheme,
    private val asyncDrawable: JLatextAsyncDrawable,
    color: Int
) :
    JLatexAsyncDrawableSpan(theme, asyncDrawable, color) {

    // for `icon` we must apply color to foreground before drawing, so
    // we will track color before applying it (if need be)
    private var useColor: Int = color

    /**
     * The latex is drawn at the current text size, so the size set on this Paint decides how big
     * it comes out.
     */
    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {

        // ensure that text size is applied -- that is we draw latex according to the current text size
        asyncDrawable.initWithKnownDimensions(canvas.width, paint.textSize)

        // Until the result is ready, the source text is drawn on the baseline instead, matching
        // the width that getSize measures for this case.
        if (!asyncDrawable.hasResult()) {
            text?.let {
                canvas.drawText(it, start, end, x, y.toFloat(), paint)
            }
            return
        }

        // compare with previous value (if it's equal we don't have to do anything)
        val c = paint.color
        // Only a JLatexMathDrawable icon is recolored, and useColor changes only then, so other
        // results are checked again on every draw.
        if (c != useColor) {
            asyncDrawable.result.let {
                if (it is JLatexMathDrawable) {
                    val icon = it.icon()
                    icon.setForeground(Color(c))
                    useColor = c
                }
            }
        }

        val fm = paint.fontMetricsInt
        // This puts the latex center on the text center. Ascent is negative: y=100, ascent=-40,
        // descent=10 and height 60 give 100-15-30=55.
        val transY = (y + (fm.ascent + fm.descent) / 2.0f) - asyncDrawable.bounds.height() / 2.0f
        // restoreToCount in finally keeps the translate from reaching later drawing, even if draw
        // throws.
        val count = canvas.save()
        try {
            canvas.translate(x, transY)
            asyncDrawable.draw(canvas)
        } finally {
            canvas.restoreToCount(count)
        }
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {

        // Rounds to the nearest integer: 12.4 gives 12 and 12.5 gives 13.
        if (!asyncDrawable.hasResult()) {
            // round to the nearest integer
            return (paint.measureText(text, start, end) + .5f).toInt()
        }

        val bounds = asyncDrawable.bounds

        if (fm != null) {
            val pfm = paint.fontMetricsInt

            // text center y
            val middle = (pfm.ascent + pfm.descent) / 2

            // latex
            val halfH = bounds.height() / 2

            // The line grows only where the latex goes past the text metrics and never shrinks.
            // top and bottom are set to the same extents.
            fm.ascent = min(pfm.ascent, middle - halfH)
            fm.descent = max(pfm.descent, middle + halfH)

            fm.top = fm.ascent
            fm.bottom = fm.descent
        }

        return bounds.width()
    }
}
