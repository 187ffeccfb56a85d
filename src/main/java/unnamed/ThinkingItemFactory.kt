/*
 * Inflates a thinking timeline row against the container without attaching it, tags its root with
 * the module name "thinking", and wires debounced clicks. Each click reads the
 * ClawTimelineItem.Thinking stored as the clicked view's tag, so the item must be set as the tag
 * of each clickable view. A missing or different tag makes the click do nothing. Header clicks go
 * to onHeaderClick, and both thinking text views go to onThinkClick.
 */
package unnamed

import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawTimelineItem

class ThinkingItemFactory(
    private val inflater: LayoutInflater,
    private val container: LinearLayoutCompat,
    private val onHeaderClick: (ClawTimelineItem.Thinking) -> Unit,
    private val onThinkClick: (ClawTimelineItem.Thinking) -> Unit,
) {
    /**
     * Each call returns a new view that is not yet attached.
     */
    operator fun invoke(): ConstraintLayout {
        val binding = LayoutClawTimelineThinkingBinding.bind(
            inflater.inflate(R.layout.layout_claw_timeline_thinking, container, false)
        )
        binding.root.setTag(ClawTimelineViews.moduleNameTagId, "thinking")
        binding.clHeader.setDebouncedClickListener { onHeaderClick(it.getTag() as? ClawTimelineItem.Thinking ?: return@setDebouncedClickListener) }
        binding.svThinkText.setDebouncedClickListener { onThinkClick(it.getTag() as? ClawTimelineItem.Thinking ?: return@setDebouncedClickListener) }
        binding.tvThinkText.setDebouncedClickListener { onThinkClick(it.getTag() as? ClawTimelineItem.Thinking ?: return@setDebouncedClickListener) }
        return binding.root
    }
}
