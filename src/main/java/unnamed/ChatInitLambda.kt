package unnamed

// Collects the view model's event flow with the fragment's event handler.
class ChatInitLambda(
    val fragment: AiPptChatFragment,
) {
    suspend fun invoke() {
        // Events go to PptTaskEventHandler, with null as its second argument.
        CoroutineLauncher.collectFlow(fragment.requireViewModel().uiState.events, PptTaskEventHandler(fragment, null))
    }

}
