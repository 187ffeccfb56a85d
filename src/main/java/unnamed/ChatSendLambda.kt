package unnamed

class ChatSendLambda(
    private val chatViewModel: GenVideoFragment2,
    private val chatPair: ChatAction
) : suspend (CoroutineScopeOwner) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScopeOwner) {
        chatViewModel.sessionManager
        // The cast throws ClassCastException unless chatPair is a SendRequest; every other
        // ChatAction fails here.
        val iterator = chatPair as ChatAction.SendRequest
        val chatInput = iterator.chatAction
        val chatAction = iterator.chatList

        val content = CoroutineHelpers.buildFlow(
            VideoChatRequestBlock(chatAction, chatInput, null)
        )

        content.collect(VideoChatCollector(chatViewModel, 0))
    }
}
