/*
 * Click callback for a chat content row, where kind chooses the action. Kind 0 copies the item's
 * message text and posts event 49. The other kinds flip item.autoSave and keep streaming equal to
 * it. Kind 1 then updates the arrow and hint. Any other kind folds or unfolds the content text and
 * resizes its container. State lives on the PptDraftState item, so the next tap reads the value
 * this one wrote.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import com.solrodor.kmzs.R
import com.solrodor.kmzs.eventbus.EventMsg
import android.view.ViewGroup

class ExpandToggleClick(
    private val item: PptDraftState,
    private val holder: ChatContentViewHolder,
    private val kind: Int
) : (View) -> Unit {
    /**
     * The two-argument form always builds the copy action, kind 0.
     */
    constructor(holder: ChatContentViewHolder, item: PptDraftState) : this(item, holder, 0)
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                val context = holder.itemView.context
                val text = MessageTextExtractor.buildMessageText(item)
                ClipboardHelper.copyText(context, text)
                EventBusHolder.bus().post(EventMsg(49, null))
            }
            1 -> {
                val wasExpanded = item.autoSave
                // Applying xor true negates the flag, so false becomes true and true becomes
                // false.
                val expanded = wasExpanded xor true
                item.autoSave = expanded
                item.streaming = expanded
                val arrow = holder.expandArrow
                if (arrow != null) {
                    arrow.setImageResource(if (expanded) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
                }
                val hint = holder.expandHintLabel
                if (hint != null) {
                    // The hint shows only while expanded.
                    hint.setVisibility(if (item.autoSave) View.VISIBLE else View.GONE)
                }
            }
            else -> {
                val wasExpanded = item.autoSave
                val expanded = wasExpanded xor true
                item.autoSave = expanded
                item.streaming = expanded
                // Expanding removes the line cap, sets at least 1 line, drops the ellipsis and
                // lets the container wrap its content.
                if (expanded) {
                    val upArrow = holder.foldArrow
                    if (upArrow != null) {
                        upArrow.setImageResource(R.drawable.ic_arrow_up)
                    }
                    val maxLinesText = holder.contentText
                    if (maxLinesText != null) {
                        maxLinesText.setMaxLines(Integer.MAX_VALUE)
                    }
                    val minLinesText = holder.contentText
                    if (minLinesText != null) {
                        minLinesText.setMinLines(1)
                    }
                    val ellipsizeText = holder.contentText
                    if (ellipsizeText != null) {
                        ellipsizeText.setEllipsize(null)
                    }
                    val container = holder.contentContainer
                    if (container != null) {
                        // A container with no layout params throws NullPointerException here
                        // instead of being skipped.
                        val layoutParams = container.getLayoutParams() ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        container.setLayoutParams(layoutParams)
                    }
                } else {
                    val downArrow = holder.foldArrow
                    if (downArrow != null) {
                        downArrow.setImageResource(R.drawable.ic_arrow_down)
                    }
                    val linesText = holder.contentText
                    if (linesText != null) {
                        // setLines(2) fixes both the minimum and maximum at 2, which undoes the
                        // unlimited max and min of 1 set on expand.
                        linesText.setLines(2)
                    }
                    val ellipsizeText = holder.contentText
                    if (ellipsizeText != null) {
                        ellipsizeText.setEllipsize(TextUtils.TruncateAt.END)
                    }
                    val container = holder.contentContainer
                    if (container != null) {
                        val collapsedParams = container.getLayoutParams() ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
                        // The collapsed container gets a fixed height of 50 dp, turned into pixels
                        // by dpToPx.
                        collapsedParams.height = CoroutineLauncher.dpToPx(50)
                        container.setLayoutParams(collapsedParams)
                    }
                }
            }
        }
    }
}

/** The hint shown under the think area while it is expanded (the holder's collapseHint). */
val ChatContentViewHolder.expandHintLabel: android.view.View? get() = collapseHint

/** The arrow that shows whether the content is folded (the holder's expandArrow). */
val ChatContentViewHolder.foldArrow: android.widget.ImageView? get() = expandArrow
