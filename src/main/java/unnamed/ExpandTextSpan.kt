/*
 * Clickable span that expands an ExpandableTextView: a click swaps in the view's full contentText
 * and removes the line limit, and the span is drawn in hintColor without an underline.
 */
package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.solrodor.kmzs.widget.ExpandableTextView

class ExpandTextSpan(private val textView: ExpandableTextView) : ClickableSpan() {

    override fun onClick(widget: View) {
        textView.text = textView.contentText
        textView.maxLines = Int.MAX_VALUE
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = textView.hintColor
        ds.isUnderlineText = false
    }
}
