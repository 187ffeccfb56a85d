/*
 * Suspending block that ignores its coroutine scope and passes the captured conversation entities
 * to the view model's refreshChannelStates.
 */
package unnamed

import com.solrodor.kmzs.repository.db.entity.ClawConversationEntity

class SuspendListRunner(
    private val store: ClawChatViewModel,
    private val messages: List<ClawConversationEntity>,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        store.refreshChannelStates(messages)
    }
}
