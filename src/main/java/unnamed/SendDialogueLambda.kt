package unnamed

class SendDialogueLambda(
    private val homeModel: ChatHomeViewModel,
    private val params: Map<*, *>,
    private val callback: PptDraftState,
    private val regenerate: Boolean,
    private val extras: Map<String, @JvmSuppressWildcards Any>
) : suspend (CoroutineScopeOwner) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScopeOwner) {
        // Track first-send analytics (x_dialogue_send_N, cap at 10).
        val sendTimes = WebNavigator.appStore().getInt("key_chat_send_times", 0) + 1
        // The counter stops at 10, so x_dialogue_send_1 through _10 each fire once and later sends
        // log nothing.
        if (sendTimes <= 10) {
            WebNavigator.appStore().putInt("key_chat_send_times", sendTimes)
            Analytics.logEvent("x_dialogue_send_$sendTimes")
        }

        // Mark chat as started in home
        homeModel.chatEvents.j(ChatAction.OnChatStarted())

        // Delegate the actual send to the chat sender
        val sender = homeModel.chatSender

        // The send itself runs in a separate scope; this lambda does not wait for its result.
        ScopeRunner.runInScope(SendChatBlock(sender, params, callback, regenerate, extras, null))
    }
}
