/*
 * Casts state to ClawChatController and returns whatever runSend gives.
 */
package unnamed

suspend fun suspendFetchCoroutine(state: OverlayListener): Any? =
    (state as ClawChatController).runSend()
