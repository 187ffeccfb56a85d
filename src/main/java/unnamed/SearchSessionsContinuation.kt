/*
 * Suspends on chat.searchSessions with two null arguments, returning its result.
 */
package unnamed

suspend fun SearchSessionsContinuation(chat: SessionSearchManager) = chat.searchSessions(null, null)
