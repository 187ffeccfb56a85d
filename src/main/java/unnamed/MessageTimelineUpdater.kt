/*
 * Callback that takes an id and rewrites the timeline of the ItemRow at a fixed adapter position,
 * but only while the adapter is expanded; it stores a copied message and notifies that row so it
 * redraws.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage
import kotlin.jvm.internal.Lambda

/**
 * 在展开状态下切换指定位置消息时间线中某一项的展开状态，并刷新该行。
 * kind == 0 时按 stepId 切换，否则按 itemId 切换。
 */
class MessageTimelineUpdater(
    val `this$0`: ShareRowViewHolder,
    val `$adapterPosition`: Int,
    val kind: Int
) : Lambda<Unit>(1), (String) -> Unit {

    override fun invoke(id: String) {
        val adapter = `this$0`.adapter
        if (!adapter.expanded) return
        // A position outside rows gives null, so nothing changes.
        val item: ItemRow? = adapter.rows.getOrNull(`$adapterPosition`) as ItemRow?
        if (item != null) {
            val message: ClawChatMessage = item.message
            item.message = message.copy(
                timeline = if (kind == 0) {
                    TimelineUpdater.toggleToolExpanded(id, message.timeline)
                } else {
                    TimelineUpdater.toggleThinkingExpanded(id, message.timeline)
                }
            )
            adapter.notifyItemChanged(`$adapterPosition`)
        }
    }
}
