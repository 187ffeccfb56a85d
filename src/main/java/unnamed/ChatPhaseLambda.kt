/*
 * Turns a three-argument callback into fragment actions. Kind 0 dispatches ToggleThink built from
 * its arguments. Every other kind treats the third argument as a send action and runs it only when
 * the state is not busy, the network check passes and the chat sender allows it.
 */
package unnamed

class ChatPhaseLambda(
    private val host: SlidesChatFragment,
    private val kind: Int,
) : Function3<Any, Any, Any, Any> {
    override fun invoke(p1: Any, p2: Any, p3: Any): Any {
        when (kind) {
            0 -> {
                host.getViewModel().owner.dispatch(
                    ToggleThink(
                        replyId = p1 as String,
                        explicitCollapsed = p2 as Boolean,
                        thinkPhase = p3 as ThinkPhase
                    )
                )
                return Unit
            }
        }
        @Suppress("UNCHECKED_CAST")
        val it = p3 as () -> Unit
        val owner = host.getViewModel().owner
        // A busy state shows a blocked-send notice instead of sending.
        if (owner.stateHolder.state.value.isBusy()) {
            ClawPptHelper.showSendBlocked("chat_page")
            return Unit
        }
        if (!ClawPptHelper.checkNetwork()) return Unit
        val sender = owner.chatSender
        val ctx = host.getFragment().requireContext()
        if (sender.canSend(ctx)) it.invoke()
        return Unit
    }
}
