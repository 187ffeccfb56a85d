/*
 * Wraps one suspend call to ChatStreamClient.streamChat with null and false arguments.
 */
package unnamed

class EventSourceContinuation(private val outer: ChatStreamClient) {

    suspend fun run() = outer.streamChat(null, null, null, false, null, false, false, null)
}
