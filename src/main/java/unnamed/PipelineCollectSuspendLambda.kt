/*
 * Feeds each dialog state value from the view model to a DialogStateCollector built from the
 * activity and 4.
 */
package unnamed

suspend fun PipelineCollectSuspendLambda(source: ClawSettingsActivity2) {
    val state = source.viewModel.dialogState
    state.flow.collect(DialogStateCollector(source, 4))
}
