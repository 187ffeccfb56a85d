/*
 * Collects the owner's view model eventsFlow through FlowEventLambda kind 17.
 */
package unnamed

class FlowCollectLambda10(
    private val owner: FragmentHost
) {
    suspend operator fun invoke() {
        owner.viewModel.value.eventsFlow
            .collect(FlowEventLambda(17, owner))
    }
}
