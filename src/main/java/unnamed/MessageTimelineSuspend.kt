/*
 * Suspending call that walks the given message's timeline items with ClawTimelineTraverser.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage

internal class MessageTimelineSuspend(
    private val message: ClawChatMessage
) {
    suspend fun invoke() {
        ClawTimelineTraverser.visitItems(message.timeline)
    }
}
