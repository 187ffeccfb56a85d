/*
 * Suspends for as long as the chat adapter's chatActions flow runs, handing each value to
 * UiStateCollector with code 0.
 */
package unnamed

class ChatActionsCollector(
    private val viewModel: DelayedHost
) {
    suspend operator fun invoke() {
        DelayedHost.isPageShowing
        viewModel.chatAdapter().chatActions.collect(UiStateCollector(viewModel, 0))
    }
}
