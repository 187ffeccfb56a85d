package unnamed

import com.solrodor.kmzs.bean.ClawAutomationBean
import java.util.concurrent.CancellationException

class ConversationRefresher(
    private val repository: AutomationListViewModel,
    private val bean: ClawAutomationBean,
    private val conversationId: Long
) {
    /**
     * Does nothing unless the agent is ready; otherwise it runs the automation and hands the
     * outcome, which may be null, to applyAutomationResult with isRun false.
     */
    suspend fun run() {
        if (!repository.checkAgentReady()) return

        val oldConversationId = bean.conversationId.orEmpty()

        val resData = try {
            ApiClient.service.apiService().runClawAutomation(conversationId)
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine stops, while any other failure becomes a
            // null result instead of an exception.
            if (e is CancellationException) throw e
            null
        }
        val newConversationId = resData?.result?.conversationId

        if (!newConversationId.isNullOrBlank() && newConversationId != oldConversationId) {
        }

        repository.applyAutomationResult(conversationId = conversationId, resData = resData, isRun = false)
    }
}
