package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The conversation open on the home page was deleted elsewhere (history): its streams stop, the
 * page drops its rows and continues as a new conversation.
 */
class DeletedSessionTask(
    private val sessionId: String,
    private val session: ChatSessionData,
    private val host: HomeFragment2,
    private val completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Another conversation may have been opened meanwhile; it is left alone.
        if (session.chatEntity.sessionId != sessionId) return
        session.stop(false)
        session.chatEntity.sessionId = null
        for (model in session.sessions.values) {
            model.chatContents.clear()
            model.notifyAdaptersRefresh()
        }
        host.refreshSession(true)
    }
}
