package unnamed

/** 挂起动作：取 holder 的当前状态，连同 request 交给其服务发送。 */
class ChatSendSuspendLambda2(
    private val holder: ActionDispatcher2,
    private val request: PageReference,
) {
    suspend operator fun invoke() {
        // The state is read at send time; a state that is not SlidesChatState fails the cast.
        holder.chatService.sendMessage(request, holder.uiState.value as SlidesChatState)
    }
}
