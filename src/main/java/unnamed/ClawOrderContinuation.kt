/*
 * Suspends on chat.applyOrderStep with null arguments and 0L, returning its result.
 */
package unnamed

suspend fun ClawOrderContinuation(chat: ChatSyncManager) = chat.applyOrderStep(null, null, 0L, null)
