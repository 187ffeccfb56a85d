package unnamed

import kotlinx.coroutines.flow.collectLatest

private suspend fun AiPptChatFragment.collectState(){
    val fragment = this
    // collectLatest cancels a still-running handler when a newer state arrives.
    fragment.getViewModel().chatState.stateFlow.collectLatest {state->
        handleUpdateViewState(state)
    }
}

/** The chat fragment's view model, under the name the state collector reads. */
private fun AiPptChatFragment.getViewModel(): AiPptViewModel = requireViewModel()

/** The chat state and its list flow, as the collector names them. */
private val AiPptViewModel.chatState: ChatState get() = uiState
private val ChatState.stateFlow get() = items

/** Redraws the chat list for [items] and shows the empty box when there are none. */
private suspend fun AiPptChatFragment.handleUpdateViewState(items: List<PptListItem>) {
    ChatListUpdateLambda(this, items).run()
    viewBinding.emptyBox.visibility = if (items.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
}
