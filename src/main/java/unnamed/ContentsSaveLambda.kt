package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flow

internal class ContentsSaveLambda(
    val host: GenVideoFragment2,
    val contents: List<VideoChatContent>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        host.sessionManager
        // Each value the flow emits goes to host.statusChange; returns once the flow completes.
        flow(VideoChatContentLambda(contents)).collect(host::statusChange)
    }
}
