package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block that hands the timeline of [message] to [TimelineHandler].
 */
fun clawTimelineBlock(message: ClawChatMessage): suspend CoroutineScope.() -> Unit = {
    TimelineHandler.handle(message.timeline)
}
