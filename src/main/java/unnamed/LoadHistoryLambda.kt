/*
 * Loads one page of up to 50 history messages for a conversation, from an optional start time.
 * Failures are logged and become null. Cancellation is rethrown so the coroutine still cancels.
 */
package unnamed

import com.solrodor.kmzs.bean.ApiResData
import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.CancellationException

internal class LoadHistoryLambda(
    private val conversationId: String,
    private val startTime: Long?,
) {
    suspend fun load(): ApiResData<*>? {
        return try {
            ApiClient.service.apiService().queryWithDefaults(
                conversationId = conversationId,
                startTime = startTime,
                limit = 50,
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            LogHelper.e(
                "ClawChatHub",
                "load history fail conv=$conversationId start=$startTime $e"
            )
            null
        }
    }
}
