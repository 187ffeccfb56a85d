/*
 * Adapts OkHttp SSE callbacks to two delivery styles. SseEventListener with a nonzero mode
 * forwards each callback as an SseEvent2 into a channel, and closes that channel after close or
 * failure. With mode 0 it parses JSON events into typed script events for a GenSessionScope, and
 * on failure it may clear the session and request relogin. SseCallbackListener parses events as
 * ChatStreamBean responses, stores the latest event id in a shared LongRef and calls optional
 * callbacks. After a failure with a stored id, it opens a new stream whose body adds retryEventId
 * to the original params.
 */
package unnamed

import com.talmevan.kitcommon.log.LogHelper
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import kotlinx.coroutines.channels.SendChannel
import com.solrodor.kmzs.bean.ChatStreamBean
import com.callaren.phonelogin.PhoneLoginHelper
import kotlin.jvm.internal.Ref
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.sse.EventSources

/**
 * mode decides how target is cast. Nonzero means a channel of SseEvent2, and zero means a
 * GenSessionScope, so the caller must pass the matching kind.
 */
class SseEventListener(private val target: SendChannel<*>, private val mode: Int) :
    EventSourceListener() {
    override fun onClosed(eventSource: EventSource) {
        // ClosedEvent is offered before the channel closes, so a consumer sees it as the last
        // item. trySend never suspends; it returns a failure instead of waiting.
        when { mode != 0 -> { val eventChannel=target as SendChannel<SseEvent2>; eventChannel.trySend(ClosedEvent(eventSource)); eventChannel.close(null) }
            else -> (target as GenSessionScope).close(null)
        }
    }

    override fun onEvent(
        eventSource: EventSource,
        id: String?,
        type: String?,
        data: String
    ) {
        when { mode != 0 -> (target as SendChannel<SseEvent2>).trySend(SseEvent(id, type, data))
            else -> {
                if (data.isBlank()) return
                LogHelper.d("CarryVideoSseClient", "onEvent->${data}")

                // Malformed or non-object JSON gives null here instead of throwing.
                val jp = runCatching { com.google.gson.JsonParser.parseString(data).asJsonObject }.getOrNull()
                val resolvedType = type?.trim().orEmpty()
                // The SSE type field wins, and only a blank type falls back to the event field in
                // the body. For example, type null with body {"event":"script_done"} resolves to
                // script_done.
                val event = resolvedType.ifBlank {
                    jp?.get("event")?.let { CarryVideoSseClient.asStringOrNull(it) } ?: ""
                }
                val slotIndex = CarryVideoSseClient.intOrNull(jp, "slotIndex") ?: 0
                val scriptId = CarryVideoSseClient.stringOrNull(jp, "scriptId") ?: ""
                val typeCode = CarryVideoSseClient.stringOrNull(jp, "typeCode")
                val status = CarryVideoSseClient.stringOrNull(jp, "status")

                // Each branch yields a typed event or null. The trailing elvis returns without
                // sending when the result is null, which covers unknown event names and deltas
                // without text.
                val event2 = when (event) {
                    "script_start" -> ScriptStart(scriptId, slotIndex, typeCode, status)
                    "script_delta" -> {
                        val delta = CarryVideoSseClient.stringOrNull(jp, "text") ?: return
                        val index = CarryVideoSseClient.intOrNull(jp, "index") ?: 0
                        ScriptDelta(index, slotIndex, delta, scriptId, typeCode, status)
                    }
                    "script_done" -> {
                        ScriptDone(slotIndex, scriptId, CarryVideoSseClient.stringOrNull(jp, "rawOutput").orEmpty(), typeCode, status)
                    }

                    "script_error", "error", "artifact_error" -> {
                        // The reason tries message.messageInfo first, then message itself, then
                        // error, and finally the raw data. The code prefers errorCode, then code,
                        // and otherwise uses -1.
                        var reason = jp?.get("message")?.let { CarryVideoSseClient.asObjectOrNull(it) }
                            ?.get("messageInfo")?.let { CarryVideoSseClient.asStringOrNull(it) }
                            ?: jp?.get("message")?.let { CarryVideoSseClient.asStringOrNull(it) }
                            ?: jp?.get("error")?.let { CarryVideoSseClient.asStringOrNull(it) } ?: data
                        val errCode = CarryVideoSseClient.intOrNull(jp, "errorCode")
                            ?: CarryVideoSseClient.intOrNull(jp, "code") ?: -1
                        ScriptResult(errCode, slotIndex, reason, scriptId, typeCode, status)
                    }
                    else -> {
                        LogHelper.w("CarryVideoSseClient", "unknown sse event: $event")
                        null
                    }
                } ?: return

                (target as GenSessionScope).channel.trySend(event2)
            }
        }
    }

    override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
        // The error body is read once for both the log and Failure3. A failing read gives null
        // instead of aborting the callback.
        when { mode != 0 -> { val eventChannel=target as SendChannel<SseEvent2>; val body = try { response?.body?.string() } catch (e: Exception) { null }
            LogHelper.e("ChatStreamSseClient", "onFailure code=${response?.code} headers=${response?.headers} body=$body t=$t" )
            eventChannel.trySend(Failure3(t, response, body)); eventChannel.close(null); }
            else -> {
                val body = try { response?.body?.string() } catch (e: Exception) { null }
                LogHelper.e("CarryVideoSseClient", "onFailure code=${response?.code} \theaders=${response?.headers} \tbody=$body \tthrow=$t" )
                // A body recognized as a session error clears the session and requests relogin
                // before the failure is delivered and the scope is closed.
                if (SessionErrorHandler.isSessionError(body)) {
                    SessionErrorHandler.clearSession()
                    SessionErrorHandler.requestRelogin()
                }
                val session=target as GenSessionScope; session.trySend(ResultFailure(t)); session.close(null) }
        }
    }

    override fun onOpen(eventSource: EventSource, response: Response) {
        when { mode != 0 -> (target as SendChannel<SseEvent2>).trySend(OpenEvent(eventSource, response))
            else -> {
                super.onOpen(eventSource, response)
                val body = try { response.body?.string() } catch (e: Exception) { null }
                LogHelper.e("CarryVideoSseClient", "onOpen code=${response.code} headers=${response.headers} body=$body" )
            }
        }
    }

}

/**
 * eventId is shared with the caller and is updated on every event with code 200, so onFailure can
 * send it as retryEventId. params holds the request parameters reused in that retry body.
 */
class SseCallbackListener(
    val callbacks: SseCallbacks?,
    val eventId: Ref.LongRef,
    val params: Map<String, Any?>
) : EventSourceListener() {
    override fun onClosed(eventSource: EventSource) {
        super.onClosed(eventSource)
        LogHelper.d("SseNetClient", "onClosed")
        callbacks?.onClosed?.invoke(eventSource)
    }

    override fun onEvent(
        eventSource: EventSource,
        id: String?,
        type: String?,
        data: String
    ) {
        super.onEvent(eventSource, id, type, data)
        LogHelper.e("SseNetClient","onEvent:"+data )
        // Any exception in this block is reported through onError instead of reaching OkHttp. That
        // includes the empty-event error from a null parse and a failed cast.
        try {
            val apd = AppUtils.parseApiResData(
                ChatStreamBean::class.java,
                data
            ) ?: throw IllegalStateException("empty event")

            // Only code 200 updates eventId and reaches onMessage. Any other code reaches onError
            // with the code as the exception message; for example, code 401 gives
            // IllegalStateException("401").
            if (apd.message.code == 200) {
                val bean1 = apd.result as ChatStreamBean

                eventId.element = bean1.eventId
                callbacks?.onMessage?.invoke(
                    eventSource,
                    id,
                    type,
                    apd
                )
            } else {
                callbacks?.onError?.invoke(
                    eventSource,
                    IllegalStateException(apd.message.code.toString()),
                    null
                )
            }
        } catch (e: Exception) {
                       // 捕获异常
            callbacks?.onError?.invoke(eventSource, e, null)
        }
    }

    override fun onFailure(
        eventSource: EventSource,
        t: Throwable?,
        response: Response?
    ) {
        super.onFailure(eventSource, t, response)
        LogHelper.e("SseNetClient","onFailure:"+t.toString()+","+response.toString()+",eventId:"+eventId.element )
        //调接口恢复流 带eventid
        if (eventId.element!=-1L){
            val client = AiChatStreamClient.httpClient
            val map = mutableMapOf<String,Any?>()
            map.putAll(params)
            map["retryEventId"] = eventId.element
            val jsonParams = CommonUtils3.toJson(map)
            val requestBody = jsonParams.toRequestBody("application/json".toMediaType())
            val requestBuilder = Request.Builder()
                .url("".trim())
                .header(
                    "Authorization",
                    "Bearer ${PhoneLoginHelper.getAuthToken()}"
                )
                .post(requestBody)

            val request = requestBuilder.build()
            val factory = EventSources.createFactory(client)
            // The retried stream reports to SseLogListener, not to these callbacks, so onMessage
            // and onError receive nothing from it.
            val listener = SseLogListener()
            factory.newEventSource(request, listener)
        }
    }

    override fun onOpen(eventSource: EventSource, response: Response) {
        super.onOpen(eventSource, response)
        LogHelper.e("SseNetClient", "onOpen")
        callbacks?.onOpen?.invoke(eventSource, response)
    }
}
