package unnamed

import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

/**
 * Loads the page of messages of [conversationId] before [beforeSeq] and puts them above the
 * group's first message ([groupId]). An empty page, or one with nothing new, ends older paging for
 * this visit; the group's loading flag is cleared however the load ends.
 */
class LoadOlderTask(
    private val conversationId: String,
    private val beforeSeq: Long,
    private val viewModel: ClawChatViewModel,
    private val groupId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val page = NetworkInterceptorConfig.apiService()
                .listClawChatMessages(conversationId, null, beforeSeq, PAGE_SIZE)
                ?.takeIf { it.isSus() }?.result ?: return
            val inserted = ClawChatViewModel.insertSyncedMessages(viewModel, groupId, page.data.orEmpty())
            if (!page.hasMore || inserted <= 0) {
                viewModel.conversationStates[groupId]?.exhaustedThisVisit = true
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A failed page leaves paging on, so the next scroll near the top tries again.
        } finally {
            viewModel.conversationStates[groupId]?.loadingOlder = false
        }
    }

    companion object {
        const val PAGE_SIZE = 50
    }
}
