/*
 * Suspends while collecting viewModel7's uiState flow, handing each value to a ClawUiCollector for
 * the host.
 */
package unnamed

internal suspend fun collectFlowCoroutine4(host: ClawWorkbenchFragment) {
    host.viewModel7.uiState.flow.collect(ClawUiCollector(host, 3))
}
