/*
 * Cuts a text to its first two lines and ends it with a clickable info icon. onMeasure measures
 * the plain text, shortens the second line until an ellipsis and the icon fit, rebuilds the text
 * as a span string and measures again. sourceText keeps the unshortened string and fittedWidthSpec
 * keeps the width spec it was fitted for. A later pass with the same spec leaves the text alone,
 * while a different spec refits from sourceText. setOnInfoClick supplies the action the icon's
 * span runs.
 */
package com.solrodor.kmzs.widget

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.spannable.addSpan
import com.solrodor.kmzs.spannable.setSpan
import android.text.method.LinkMovementMethod
import com.solrodor.kmzs.spannable.span.CenterImageSpan
import com.solrodor.kmzs.spannable.span.HighlightSpan
import unnamed.CoroutineLauncher

class SpanTvView(context: Context, attributeSet: AttributeSet?) :
    AppCompatTextView(context, attributeSet) {
    private val ellipsis = "..."
    private var infoClickListener: (() -> Unit)? = null

    private val spanMargin = CoroutineLauncher.dpToPx(2)
    private val iconSize = CoroutineLauncher.dpToPx(16)
    private val iconSpan = CenterImageSpan(context, R.drawable.ic_module_info)
        .setDrawableSize(iconSize)
        .setMarginHorizontal(spanMargin)
    private val textBuilder = SpannableStringBuilder()
    private var sourceText: String? = null
    private var fittedWidthSpec = -1

    private val infoSpan = HighlightSpan(
        onClick = { infoClickListener?.invoke() }
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var layout = layout ?: return
        var text: CharSequence = text
        if (text is Spannable) {
            // The icon span marks text this view has already rebuilt; plain text, or spans without
            // the icon, are reduced to a string, which drops those spans.
            val isAppend = text.getSpans(0, text.length, CenterImageSpan::class.java).isNotEmpty()
            if (!isAppend) text = text.toString()
            else if (widthMeasureSpec != fittedWidthSpec) sourceText?.let { source ->
                setText(source)
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                layout = this.layout ?: return
                text = source
            }
        }
        // Text that already carries the icon span has been processed before
        if (text is Spannable) return

        var result = text.toString()
        sourceText = result
        val targetWidth = measuredWidth - paddingLeft - paddingRight
        val paint = paint
        var isEllipsis = false

        if (layout.lineCount > 1) {
            // Room needed after the kept text: the ellipsis plus the icon and a margin on each
            // side of it.
            val ellipsisWidth = paint.measureText(ellipsis) + iconSize + spanMargin * 2

            val lineStart = layout.getLineStart(1)
            // If the second line's end can't be read, that line is treated as empty.
            val lineEnd = try {
                layout.getLineEnd(1)
            } catch (e: Exception) {
                lineStart
            }

            val lineText = result.substring(lineStart, lineEnd)
            var lineWidth = paint.measureText(lineText)

            val finalTargetWidth = targetWidth.toFloat()

            isEllipsis = lineWidth + ellipsisWidth > finalTargetWidth

            // Shorten the second line until the ellipsis and the icon fit
            var count = 0
            // Drops one character per pass from the end of the second line; with a 300 px target,
            // 40 px of ellipsis and icon and a 280 px line, characters go until the line is at
            // most 260 px.
            while (lineWidth + ellipsisWidth > finalTargetWidth) {
                count++
                if (count > lineText.length) break
                val tempText = lineText.substring(0, lineText.length - count)
                lineWidth = paint.measureText(tempText)
            }

            // Everything after the shortened second line is cut, so any line past the second is
            // dropped.
            val endIndex = lineEnd - count
            if (endIndex > 0) {
                result = result.substring(0, endIndex)
            }
        }

        textBuilder.clear()
        textBuilder.append(result)
        if (isEllipsis) textBuilder.append(ellipsis)

        // The icon stands in for the appended "1", and the info span makes that last character
        // clickable.
        val withIcon = textBuilder.addSpan("1", iconSpan)
        val spanned = withIcon.setSpan(infoSpan, withIcon.length - 1, withIcon.length)

        // LinkMovementMethod routes taps to the clickable span, and the transparent highlight
        // keeps the tapped span from being tinted.
        movementMethod = LinkMovementMethod.getInstance()
        isClickable = false
        isLongClickable = false
        highlightColor = Color.TRANSPARENT
        setText(spanned)
        // Measures again so the size matches the rebuilt text, then records the spec the text was
        // fitted for.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        fittedWidthSpec = widthMeasureSpec
    }

    fun setOnInfoClick(onClickListener: () -> Unit) {
        infoClickListener = onClickListener
    }
}
