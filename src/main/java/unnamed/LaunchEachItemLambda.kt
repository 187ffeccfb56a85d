package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 为每一项单独启动一个协程处理。 */
fun CoroutineScope.launchEachItem(
    items: List<ChatMessage2>,
    owner: ChatSession
) {
    for (item in items) {
        launch {
            // Items without a snippet are skipped; text is cut after the marker, whole if absent.
            val text = owner.migrateIfNeeded(item).primarySnippet() ?: return@launch
            val ready = ChatSession.Session(item, text.substringAfter(WebcamPanelState.IMAGE_LIST_CHECK))
            owner.submit(ready)
        }
    }
}
