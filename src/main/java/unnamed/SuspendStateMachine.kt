/*
 * Suspending extension that loads the preload view model's history list.
 */
package unnamed

internal suspend fun HomePreloadViewModel.suspendStateMachine() = loadHistoryList()
