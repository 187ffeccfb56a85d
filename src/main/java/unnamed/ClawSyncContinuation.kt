/*
 * Suspends on chat.mergeConversationPage with a null argument and 0L, returning its result.
 */
package unnamed

suspend fun ClawSyncContinuation(chat: ChatSyncManager) = chat.mergeConversationPage(null, 0L)
