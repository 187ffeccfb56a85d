package unnamed

import kotlinx.coroutines.flow.collectLatest

private suspend fun AiPptChatFragment.collectState(){
    val fragment = this
    // collectLatest cancels a still-running handler when a newer state arrives.
    fragment.getViewModel().chatState.stateFlow.collectLatest {state->
        handleUpdateViewState(state)
    }
}
