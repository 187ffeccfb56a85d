/*
 * Calls updateStreamingContent on every socket in the store's sessions map, in map order; the
 * scope is unused.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class NotifyAllLambda(private val store: ChatSession) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        for (socket in store.sessions.values) {
            socket.updateStreamingContent()
        }
    }
}
