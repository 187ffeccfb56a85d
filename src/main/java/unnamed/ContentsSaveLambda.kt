package unnamed

import com.solrodor.kmzs.bean.GenVideoChatContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.channelFlow

internal class ContentsSaveLambda(
    val host: GenVideoFragment2,
    val contents: List<GenVideoChatContent>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        host.sessionManager
        // Each session event the pollers send goes to host.onChatEvent; returns once the flow completes.
        channelFlow<Any?> { VideoChatContentLambda(contents).run(this) }.collect { (it as? ContentError)?.let(host::onChatEvent) }
    }
}
