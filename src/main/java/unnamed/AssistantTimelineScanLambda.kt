/*
 * Walks the timeline of every assistant message in list order and skips messages with any other
 * role.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage

suspend fun scanAssistantTimelines(messages: List<ClawChatMessage>) {
    for (message in messages) {
        if (message.role == ClawChatMessage.Role.ASSISTANT) {
            ClawTimelineTraverser.visitItems(message.timeline)
        }
    }
}
