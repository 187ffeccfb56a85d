/*
 * Forwards every workbench state value to WorkbenchStateCollector with selector 1.
 */
package unnamed

class ObserveStateCollector(private val owner: ClawWorkbenchFragment) {
    suspend fun collect() {
        owner.viewModel.stateFlow.flow.collect(WorkbenchStateCollector(owner, 1))
    }
}
