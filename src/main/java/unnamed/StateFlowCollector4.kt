/*
 * Collects the owner view model's events until cancelled; never returns normally.
 */
package unnamed

internal class StateFlowCollector4(private val owner: ChatPanel) {

    suspend fun collectState(): Nothing =
        owner.viewModel.events.collect(StateFlowCollector3(owner, 1))

}
