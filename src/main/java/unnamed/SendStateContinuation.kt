/*
 * Calls the sender's sendState with null and false.
 */
package unnamed

suspend fun SendStateContinuation(chatSender: ChatSender) {
    chatSender.sendState(null, false)
}
