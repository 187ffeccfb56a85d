/*
 * A click handler that toggles an ExpandTextVew between expanded and collapsed, and both kinds run
 * the same steps. When the toggle collapses the view, it clears the ellipsis buffer and restores
 * the full text. It always requests layout afterwards, so the view measures again.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.widget.ExpandTextVew

class ExpandTextClickHandler(
    val expandView: ExpandTextVew,
    val kind: Int,
) : (View) -> Unit {
    override fun invoke(it: View) {
        when (kind) {
            0 -> {
                expandView.expanded = !expandView.expanded
                if (!expandView.expanded) {
                    expandView.ellipsisBuffer.clear()
                    expandView.setText(expandView.fullText)
                }
                expandView.requestLayout()
            }
            else -> {
                expandView.expanded = !expandView.expanded
                if (!expandView.expanded) {
                    expandView.ellipsisBuffer.clear()
                    expandView.setText(expandView.fullText)
                }
                expandView.requestLayout()
            }
        }
    }
}
