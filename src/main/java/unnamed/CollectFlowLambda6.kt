/*
 * Handles workbench view-model effects: the batch-menu effect is ignored, and a new-session effect
 * resets the session only when the host is ClawActivity.
 */
package unnamed

private suspend fun CollectFlowLambda6(clawWorkbenchFragment: ClawWorkbenchFragment) {
    clawWorkbenchFragment.getViewModel7().effectFlow.a.collect {
        when (it) {
            ClawWorkbenchEffect.OpenBatchMenu -> {
            }
            ClawWorkbenchEffect.CreateNewSession -> {
                val activity = clawWorkbenchFragment.activity
                if (activity is ClawActivity) {
                    activity.viewModel.intent(ClawEvent.ResetToNewSession())
                }
            }
        }
    }
}
