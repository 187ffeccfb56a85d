/*
 * A clickable span that collapses an ExpandableTextView back to collapsedLines and draws its own
 * text in the view's hint color with no underline.
 */
package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.solrodor.kmzs.widget.ExpandableTextView

class ExpandToggleSpan(val view: ExpandableTextView) : ClickableSpan() {
    override fun onClick(widget: View) {
        view.isUpdating = false
        view.maxLines = view.collapsedLines
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = view.hintColor
        ds.isUnderlineText = false
    }
}
