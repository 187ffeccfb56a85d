/*
 * Passes the timeline of the message held in the ref to ClawTimelineTraverser.visitItems, reading
 * the ref only when run.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage
import kotlin.jvm.internal.Ref

/**
 * 遍历对话消息的时间线
 */
class ChatTimelineSuspendLambda(
    private val messageRef: Ref.ObjectRef<ClawChatMessage>
) {
    suspend fun run() {
        ClawTimelineTraverser.visitItems(messageRef.element.timeline)
    }
}
