package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Leaving the home page while answers still stream: every model's unfinished reply is stored as
 * it stands, so the conversation can be picked up again later.
 */
class SaveSessionTask(
    private val session: ChatSessionData,
    private val completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (model in session.sessions.values.toList()) {
            model.updateStreamingContent()
        }
    }
}
