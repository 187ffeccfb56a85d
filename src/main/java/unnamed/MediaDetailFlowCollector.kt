package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Collects the media player for the detail page: kind 0 takes play states, any other kind play events. */
class MediaDetailFlowCollector(private val owner: ClawMediaDetailController, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            // The current page's holder redraws its controls from the new state.
            0 -> owner.refreshHolders((value as VideoPlayerUiState).currentIndex)
            else -> when (val event = value as ClawMediaPlayEvent) {
                is ClawMediaPlayEvent.PlayError -> ToastUtils2.showResource(event.messageRes)
            }
        }
    }
}
