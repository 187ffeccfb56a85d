package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * A clickable stretch of text (agreement links and the like) drawn in [color] (0 keeps the text's
 * own colour), underlined when [underline] is set. Subclasses say what a tap does.
 */
abstract class DebouncedClickListener(
    private val color: Int = 0,
    private val underline: Boolean = false,
) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        if (color != 0) ds.color = color
        ds.isUnderlineText = underline
    }
}

/** The same link span under the name some callers use. */
typealias ThrottledClickListener = DebouncedClickListener

/** The same link span under the name some callers use. */
typealias BaseClickListener = DebouncedClickListener
