package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 为每一项单独启动一个协程处理。 */
fun CoroutineScope.launchEachItem(
    items: List<PptDraftState>,
    owner: ChatSession
) {
    for (item in items) {
        launch {
            // Items without text are skipped; the text of each loaded row is split into its
            // rendered blocks (the row's history nodes), as a streamed answer is.
            val text = item.content.takeIf { it.isNotBlank() } ?: return@launch
            owner.requestRelatedSearch(text, item.history)
        }
    }
}
