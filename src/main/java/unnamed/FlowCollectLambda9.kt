/*
 * Collects the view model's UI state and shows or hides the web error dialog and the healing
 * spinner dialog to match each emitted state.
 */
package unnamed

internal suspend fun ClawSettingsActivity2.collectDialogStates() {
    viewModel.flowHolder.uiState.collect { state ->
        if (state.dialogState.showWebError) {
            showWebErrorDialog()
        } else {
            hideWebErrorDialog()
        }
        if (state.dialogState.showHealing) {
            healingDialog2.showWithSpinner()
        } else {
            healingDialog2.hide()
        }
    }
}
