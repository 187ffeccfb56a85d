/*
 * Hands the event's timestamp, key and tag to the sender's checkpoint persister.
 */
package unnamed

class PollRequestCoroutine(private val sender: ChatSender, private val event: PersistOperation) {
    suspend fun run() {
        val checkpoint = sender.checkpointSync
        // Any other PersistOperation subtype throws ClassCastException here.
        val operation = event as PersistRequestOperation
        checkpoint.persister.persistRequest(operation.timestamp, operation.key, operation.tag)
    }
}
