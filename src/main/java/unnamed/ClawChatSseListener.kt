/*
 * Adapts OkHttp event-source callbacks into SseEvent values sent on a channel the caller supplies.
 * Once the shared closed flag is set, each callback returns before logging or sending. onClosed
 * and onFailure each send a final event and then close the channel, so a consumer iterating it
 * stops after that event.
 */
package unnamed

import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener

class ClawChatSseListener(
    private val closed: AtomicBoolean,
    private val channel: kotlinx.coroutines.channels.SendChannel<SseEvent>
) : EventSourceListener() {
    override fun onOpen(eventSource: EventSource, response: Response) {
        if (closed.get()) return
        LogHelper.e("ClawChatSseClient", "onOpen code=${response.code}")
        // trySend never suspends inside these plain callbacks; if the channel cannot accept the
        // event, the event is dropped.
        channel.trySend(OpenEvent(response))
    }

    override fun onEvent(
        eventSource: EventSource,
        id: String?,
        type: String?,
        data: String
    ) {
        if (closed.get()) return
        // 心跳事件（heartbeat / ping）与空 data 直接忽略
        if (type == "ping" || type == "heartbeat") return
        if (data.isBlank()) return
        channel.trySend(TypedMessage(id, type, data))
    }

    override fun onClosed(eventSource: EventSource) {
        if (closed.get()) return
        LogHelper.e("ClawChatSseClient", "onClosed")
        channel.trySend(ClosedEvent)
        channel.close()
    }

    override fun onFailure(
        eventSource: EventSource,
        t: Throwable?,
        response: Response?
    ) {
        if (closed.get()) return
        // The body is read into a string once and then used for the log, the ban check and
        // SseFailure; a read error becomes null.
        val bodyString = try {
            response?.body?.string()
        } catch (e: Exception) {
            null
        }
        LogHelper.e("ClawChatSseClient", "onFailure code=${response?.code} body=$bodyString throw=$t")
        if (AccountBanManager.isBanResponse(bodyString)) {
            AccountBanManager.showBanError()
            AccountBanManager.handleBanned()
        }
        channel.trySend(SseFailure(t, response, bodyString))
        channel.close()
    }
}
