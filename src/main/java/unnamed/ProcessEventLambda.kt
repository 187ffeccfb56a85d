/*
 * Handles only SubmitAction: a busy state shows a blocked-send prompt, otherwise the list binder
 * is released before Send is dispatched and the input state updated.
 */
package unnamed

/** 提交事件：忙碌时提示，否则派发 Send 并更新输入状态。 */
private class ProcessEventLambda(private val owner: SlidesChatFragment) {
    fun process(event: SlidesEvent) {
        if (event !is SlidesEvent.SubmitAction) return
        val input = event.prompt
        // One state snapshot supplies both the busy check and the session id.
        val state = owner.getViewModel().store.stateHolder.state.value
        if (state.isBusy) {
            ClawPptHelper.showSendBlocked("chat_page"); return
        }
        owner.listBinder.release()
        val options = owner.buildChatState(input, state.sessionId, event.refers)
        owner.getViewModel().store.dispatch(Send(options))
        owner.updateInputState(false)
    }
}
