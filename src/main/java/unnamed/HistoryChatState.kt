/*
 * A chat session whose messages come from a list fixed at construction rather than being fetched.
 */
package unnamed

import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.repository.db.entity.ChatEntity

class HistoryChatState(
    curAiModel: AiModelBean,
    curChat: ChatEntity,
    homeModel: ChatHomeViewModel,
    private val historyContents: List<ChatContent>
) : ChatSession(curAiModel, curChat, homeModel) {

    override fun getPendingMessages(): List<ChatContent> {
        return historyContents
    }

    override suspend fun loadChatContentWith(
        onHistoryApplied: () -> Unit,
        onFinished: () -> Unit
    ): Boolean {
        // Order matters: onHistoryApplied runs on the main dispatcher, then chatContents is
        // replaced by the history, state callbacks run on io, and onFinished runs on main before
        // true is returned.
        CoroutineHelpers.runWithContext(MainDispatcherHolder.main) { onHistoryApplied() }
        chatContents.clear()
        chatContents.addAll(historyContents)

        CoroutineHelpers.runWithContext(AppDispatchers.io) {
            runStateCallbacks()
        }
        return CoroutineHelpers.runWithContext(MainDispatcherHolder.main) {
            onFinished()
            true
        }
    }

}
