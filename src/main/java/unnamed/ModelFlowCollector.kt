/*
 * Suspends while collecting viewModel.uiState, handing each value to a UiStateCollector built with
 * this fragment.
 */
package unnamed

suspend fun CreationStudioGenerateFragment.collectUiState() {
    viewModel.uiState.collect(UiStateCollector(this, 1))
}
