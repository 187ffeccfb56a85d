package unnamed

import com.solrodor.kmzs.widget.CommInputView

/**
 * 收集通用输入框事件。
 */
private suspend fun SlidesChatFragment.collectCommInputEvents() {
    (viewBinding.mainView as CommInputView).eventFlow.collectFlow(InputEventAction(this, null))
}

/** The chat page's input box. */
private val ChatBinding.mainView: CommInputView get() = commInputView

private suspend fun <T> kotlinx.coroutines.flow.Flow<T>.collectFlow(collector: kotlinx.coroutines.flow.FlowCollector<T>) = collect(collector)

/** Sends each submitted prompt, with its files, as the page's chat request (a blank prompt sends nothing). */
private class InputEventAction(
    private val fragment: SlidesChatFragment,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : kotlinx.coroutines.flow.FlowCollector<SubmitAction> {
    override suspend fun emit(value: SubmitAction) {
        if (value.prompt.isBlank()) return
        val controller = fragment.getViewModel().controller
        controller.dispatch(SendRequest(fragment.buildChatState(value.prompt, controller.state.value.sessionId, value.refers)))
        fragment.updateInputState(false)
    }
}
