/*
 * Feeds the view model's UI state flow to a SlidesUiStateCollector built from the fragment and 0.
 */
package unnamed

suspend fun ScopedFlowCollector2(host: SlidesDocFragment) {
    val flow = host.getViewModel().stateHolder.uiStateFlow
    val collector = SlidesUiStateCollector(host, 0)
    flow.sharedFlow.collect(collector)
}
