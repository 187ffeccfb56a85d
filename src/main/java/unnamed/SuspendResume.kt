/*
 * Suspends on stopStreaming and returns its result unchanged.
 */
package unnamed

internal suspend fun ChatSyncManager.resumeStopStreaming(): Any? = stopStreaming()
