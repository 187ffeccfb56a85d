/*
 * Suspends until the view model's feedback list refresh returns, for coroutine callers.
 */
package unnamed

internal suspend fun runDeferredRefresh(viewModel: SolveDetailViewModel) {
    viewModel.refreshFeedbackList()
}
