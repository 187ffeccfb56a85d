/*
 * Fetches one page of up to 50 chat messages for a conversation. Each id bound is sent only when
 * it is positive, and any failure is logged and returns null.
 */
package unnamed

import com.solrodor.kmzs.bean.ApiResData
import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.CancellationException

class ReadMessagesFunction(
  private val conversationId: String,
  private val toId: Long?,
  private val fromId: Long?,
) : suspend () -> ApiResData<*>? {
    override suspend fun invoke(): ApiResData<*>? {
        try {
            return ApiClient.instance.apiService().listClawChatMessages(conversationId, toId?.takeIf({ it > 0L }), fromId?.takeIf({ it > 0L }), 50)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            LogHelper.e("ClawChatHub", "read messages fail conv=" + conversationId + " " + e)
            return null
        }
    }
}
