package unnamed

import kotlinx.coroutines.CoroutineScope

/** The list controller ChatItemsCollector builds rows for. */
typealias ChatPresenter = ToBottomButtonController

/** The slides chat state ChatItemsCollector turns into rows. */
internal typealias ChatState2 = SlidesChatState

/**
 * Collects the foreground slides chat state for as long as the list's lifecycle scope lives and
 * rebuilds the list rows on every state (ChatItemsCollector).
 */
internal class BottomStateCollector(
    private val controller: ToBottomButtonController,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        controller.store.state.collect(ChatItemsCollector(controller))
    }
}
