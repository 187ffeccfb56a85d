package unnamed

import com.solrodor.kmzs.bean.GenVideoChatContent
import kotlinx.coroutines.flow.channelFlow

/** 获取 chatContent 对应的 flow 并交给页面的 EventDispatcher 收集。 [enabled] is kept for the callers; the submit does not read it. */
class ChatContentCollectLambda(
    private val owner: GenVideoFragment2,
    private val chatContent: GenVideoChatContent,
    private val enabled: Boolean,
) {
    suspend fun invoke(): Unit {
        val manager = owner.sessionManager
        // The submit job runs inside the flow's producer and sends its events there; each one
        // goes to the page's event collector (kind 1 hands ContentError to owner.onChatEvent).
        channelFlow<Any?> { VideoSessionSubmitJob(chatContent, manager).run(this) }
            .collect(EventDispatcher(owner, 1))
    }
}
