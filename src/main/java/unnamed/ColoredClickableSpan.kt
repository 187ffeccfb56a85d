/*
 * Clickable span base drawing its text in one fixed color, underlined or not, without shadow;
 * subclasses handle clicks.
 */
package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class ColoredClickableSpan(val textColor: Int, val underline: Boolean) :
    ClickableSpan() {
    final override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = textColor
        ds.isUnderlineText = underline
        ds.clearShadowLayer()
    }
}
