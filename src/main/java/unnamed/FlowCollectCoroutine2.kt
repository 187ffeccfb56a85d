/*
 * Forwards each emitted UI state to the activity, suspending until collection ends.
 */
package unnamed

private suspend fun CarryTalentManageActivity.collectFlow() {
    viewModel.uiState.flow.collect { state -> onViewStateChanged(state) }
}
