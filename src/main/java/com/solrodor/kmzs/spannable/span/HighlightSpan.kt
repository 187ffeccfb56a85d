/*
 * Colors and handles taps on a range of text. Each constructor turns its color argument (an int, a
 * color resource or a color string) into one optional color int. Taps go to the optional callback.
 */
package com.solrodor.kmzs.spannable.span

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * 自定义高亮显示片段
 */
class HighlightSpan @JvmOverloads constructor(
    @ColorInt val color: Int? = null,
    val typeface: Typeface? = null,
    val onClick: ((View) -> Unit)? = null
) : ClickableSpan() {

    @JvmOverloads
    constructor(
        context: Context,
        @ColorRes colorRes: Int,
        typeface: Typeface? = null,
        onClick: ((View) -> Unit)? = null
    ) : this(ContextCompat.getColor(context, colorRes), typeface, onClick)

    /**
     * Color.parseColor throws IllegalArgumentException for a string it can't parse, so a bad value
     * fails here.
     */
    @JvmOverloads
    constructor(
        color: String,
        typeface: Typeface? = null,
        onClick: ((View) -> Unit)? = null
    ) : this(Color.parseColor(color), typeface, onClick)

    override fun onClick(widget: View) {
        onClick?.invoke(widget)
    }

    /**
     * Super isn't called, so ClickableSpan's link color and underline never apply; a null color or
     * typeface leaves the paint's value as it is.
     */
    override fun updateDrawState(ds: TextPaint) {
        color?.apply {
            ds.color = this
        }
        typeface?.apply {
            ds.typeface = this
        }
    }
}
