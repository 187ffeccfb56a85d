/*
 * Collects the flow in flowHolder into a DialogStateCollector built with 0.
 */
package unnamed

class ChatFlowCollectLambda(
    private val viewModel: ChatViewModel4
) {
    suspend operator fun invoke() {
        viewModel.viewModel8.flowHolder.flow.collect(DialogStateCollector(viewModel, 0))
    }
}
