/*
 * Click handler for chat answer items, where mode picks the action: 0 copies the item's text, 1
 * toggles an expandable view, and any other value folds or unfolds the content text. Both toggles
 * flip item.expanded, store the same value in userExpanded, and then update the holder's views to
 * match. Views that are null are skipped. The secondary constructor selects copy mode.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.solrodor.kmzs.R

class ItemClickHandler(
    private val item: ChatContent,
    private val holder: ChatAnswerHolder,
    private val mode: Int
) : (View) -> Unit {

    constructor(holder: ChatAnswerHolder, item: ChatContent) : this(item, holder, 0)

    override fun invoke(p1: View) {
        when (mode) {
            0 -> ClipboardHelper.copyText(holder.itemView.context, item.copyableText())
            1 -> {
                val expanded = !item.expanded
                item.expanded = expanded
                item.userExpanded = expanded
                // The arrow shows up when the item is expanded and down when it is collapsed.
                holder.arrowIcon?.setImageResource(if (expanded) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
                holder.expandableView?.visibility = if (item.expanded) View.VISIBLE else View.GONE
            }
            else -> {
                val expanded = !item.expanded
                item.expanded = expanded
                item.userExpanded = expanded
                // Expanding removes the line limit and the ellipsis, and lets the container wrap
                // its content.
                if (expanded) {
                    holder.foldArrowIcon?.setImageResource(R.drawable.ic_arrow_up)
                    holder.contentText?.setMaxLines(Int.MAX_VALUE)
                    holder.contentText?.setMinLines(1)
                    holder.contentText?.setEllipsize(null)
                    holder.contentContainer?.let {
                        // The params are assigned back rather than only mutated, because
                        // setLayoutParams is what requests a new layout.
                        val layoutParams = it.layoutParams as ViewGroup.LayoutParams
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        it.layoutParams = layoutParams
                    }
                } else {
                    holder.foldArrowIcon?.setImageResource(R.drawable.ic_arrow_down)
                    // Collapsing shows exactly two lines, with an ellipsis at the end.
                    holder.contentText?.setLines(2)
                    holder.contentText?.setEllipsize(TextUtils.TruncateAt.END)
                    holder.contentContainer?.let {
                        val layoutParams = it.layoutParams as ViewGroup.LayoutParams
                        // collapsed height of 50dp
                        layoutParams.height = CoroutineLauncher.dpToPx(50)
                        it.layoutParams = layoutParams
                    }
                }
            }
        }
    }
}
