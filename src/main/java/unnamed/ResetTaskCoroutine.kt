/*
 * Passes ForegroundCheckDelay for the ChatSender to runInContext with the background dispatcher.
 */
package unnamed

class ResetTaskCoroutine(private val owner: ChatSender) {
    suspend fun run() {
        runInContext(AppDispatchers.background, ForegroundCheckDelay(owner, null))
    }
}
