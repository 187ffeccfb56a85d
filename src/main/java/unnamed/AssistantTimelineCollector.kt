/*
 * Walks the messages in order, skips non-assistant roles, and hands each assistant message's
 * timeline to the traverser, one suspending call at a time.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage

/**
 * 依次对助手消息的 timeline 调用 [ClawTimelineTraverser.visitItems]。
 */
class AssistantTimelineCollector(
    private val messages: List<ClawChatMessage>,
) {
    suspend fun collect() {
        for (m in messages) {
            if (m.role != ClawChatMessage.Role.ASSISTANT) continue
            ClawTimelineTraverser.visitItems(m.timeline)
        }
    }
}
