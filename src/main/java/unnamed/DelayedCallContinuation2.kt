/*
 * Suspending extension on TransitionJobHolder that fetches the store visit record with id 0L.
 */
package unnamed

internal suspend fun TransitionJobHolder.delayedCall() = fetchStoreVisitRecordById(0L)
