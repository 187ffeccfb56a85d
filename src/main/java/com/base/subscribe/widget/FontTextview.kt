package com.base.subscribe.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text view of the subscribe pages' prices, drawn in the app's display font (assets ttf/wdch_font.ttf).
 */
class FontTextview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        // A missing asset keeps the default typeface.
        runCatching { fontOf(context) }.getOrNull()?.let { typeface = it }
    }

    private companion object {
        var font: Typeface? = null

        fun fontOf(context: Context): Typeface =
            font ?: Typeface.createFromAsset(context.applicationContext.assets, "ttf/wdch_font.ttf").also { font = it }
    }
}
