package unnamed

/** 挂起动作：取 holder 的当前状态，连同 request 交给其服务发送。 */
internal class ChatSendSuspendLambda2(
    private val holder: ActionDispatcher2,
    private val request: PageReference,
) {
    suspend operator fun invoke() {
        // The foreground state is read at send time.
        holder.sender.handleAction(request, holder.state.value)
    }
}
