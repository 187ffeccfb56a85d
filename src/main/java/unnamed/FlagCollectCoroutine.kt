/*
 * Watches AgentStore.paused for edges: a rise while the owner is not running calls disable(), and
 * a fall sets alertRunning on the reply message.
 */
package unnamed

/** Collects [AgentStore.paused] for the lifetime of the coroutine. */
class FlagCollectCoroutine(val owner: ChatViewModel) {

    suspend fun run() {
        // Starts false, so a first emitted true counts as a rise.
        var previousRunning = false
        AgentStore.paused.collect { running ->
            if (!owner.running && running && !previousRunning) {
                owner.disable()
            } else if (!running && previousRunning) {
                owner.replyMessage.alertRunning = true
            }
            previousRunning = running
        }
    }
}
