/*
 * Streams chat replies over server-sent events into a coroutine producer of StreamEvent values.
 * streamChat opens an event source whose listener feeds a channel, then drains that channel in
 * arrival order: open events may emit a resume marker, data events go through onEvent, and close
 * or failure events end the loop with a ResponseResult that tells the caller to stop, retry or
 * re-authenticate. onEvent parses each payload, stores ids in the shared SessionState, and
 * forwards, drops or reports the event.
 */
package unnamed

import com.google.gson.Gson
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.channelFlow
import com.google.gson.reflect.TypeToken
import com.solrodor.kmzs.bean.ChatStreamArtifactBean
import com.solrodor.kmzs.bean.ChatStreamBean
import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.sse.EventSource
import okhttp3.sse.EventSources

object ChatStreamClient {

    /**
     * Read and write timeouts of 0 disable those limits, so a long stream is not cut off while
     * idle; only connecting is capped at 15 seconds, and OkHttp does not retry failed connections
     * by itself.
     */
    internal val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.SECONDS)
        .writeTimeout(0, TimeUnit.SECONDS)
        .retryOnConnectionFailure(false)
        .build()

    private val eventSourceFactory: EventSource.Factory by lazy { EventSources.createFactory(client) }
    suspend fun streamChat(
        scope: ProducerScope<StreamEvent>, request: Request,
        sessionState: SessionState,
        isRetry: Boolean,
        requestIdFromOpenEvent: String,
        isThinkingDisabled: Boolean,
        isReferenceDisabled: Boolean,
        onOpen: () -> Unit
    ): ResponseResult {
        // Unlimited capacity means sends from the listener never wait for this loop to catch up.
        val eventChannel = Channel<SseEvent2>(Channel.UNLIMITED)
        val listener = SseEventListener(eventChannel, 1)
        val eventSource = eventSourceFactory.newEventSource(request, listener)
        try {
            for (event in eventChannel) {
                when (event) {
                    is OpenEvent -> {
                        LogHelper.e("ChatStreamSseClient", "onOpen (retry=${!isRetry})")
                        onOpen()
                        // Only a retry emits OpenEvent3; its second id falls back to the session's
                        // message id when the id passed in from the open event is blank.
                        if (isRetry) {
                            val reqId = event.response
                            val resId = requestIdFromOpenEvent.ifBlank { sessionState.messageId }
                            scope.trySend(OpenEvent3(reqId, resId))
                        }
                    }
                    is SseEvent -> {
                        LogHelper.e("ChatStreamSseClient", "Event:" + event.data)
                        val markDone = onEvent(scope, event, sessionState, isThinkingDisabled, isReferenceDisabled)
                        if (markDone) {
                            return StreamEnded
                        }
                    }
                    is ClosedEvent -> {
                        LogHelper.e("ChatStreamSseClient", "onClosed")
                        return ClosedByServerEvent(event.eventSource)
                    }
                    is Failure3 -> {
                        // Error code from the response body, -1 when missing or unparsable
                        val errorCode = try {
                            event.body?.let {
                                if (it.isNotBlank()) (AppUtils.parseApiResData(Unit::class.java, it)?.message?.code ?: -1) else -1
                            } ?: -1
                        } catch (e: Exception) {
                            -1
                        }
                        if (errorCode == 9019) {
                            AccountBanManager.onAccountBanned()
                            AccountBanManager.showBanError()
                        }
                        // Order matters: an HTTP 403 gives Auth even if the body has a code;
                        // otherwise any parsed code is terminal, and only a failure with no
                        // readable code (errorCode -1, for example an unparsable body) is
                        // Retryable.
                        return when {
                            event.response?.code == 403 -> Auth(event.throwable, event.response, errorCode)
                            errorCode != -1 -> TerminalResult(event.throwable, event.response, errorCode)
                            else -> Retryable(event.throwable, event.response, errorCode)
                        }
                    }
                }
            }
            // Reached only when the channel closes without delivering a terminal event.
            return ClosedByServerEvent(eventSource)
        } finally {
            // Runs on every exit, including coroutine cancellation while waiting for the next
            // event, so the connection is released each time.
            eventSource.cancel()
        }
    }

    private val CHAT_STREAM_PATH = "api/v2/ai/chat/stream"

    fun chatStream(
        params: Map<String, Any>,
        lastReceivedEventId: Long = -1,
        resumeSessionId: String = "",
        resumeRequestId: String = "",
        isThinkMode: Boolean = false
    ): PptCreateRequest {
        // Nothing runs until the flow is collected, and each collection starts its own stream.
        return channelFlow {
            chatStreamSseCoroutine(params, isThinkMode, lastReceivedEventId, resumeSessionId, resumeRequestId, CHAT_STREAM_PATH)
        }
    }

    private fun onEvent(
        scope: ProducerScope<StreamEvent>, event: SseEvent,
        sessionState: SessionState,
        isThinkingDisabled: Boolean,
        isReferenceDisabled: Boolean
    ): Boolean {
        val data = event.data
        // Blank data and JSON without an "event" key are skipped and never end the stream.
        if (data.trim().isBlank()) return false
        try {
            val json = CommonUtils3.parseJson(data)
            if (!json.asJsonObject.has("event")) return false
            val chatStreamEvent = Gson().fromJson<ChatStreamBean>(data, TypeToken.get(ChatStreamBean::class.java).type)
            // eventId is stored for every parsed event, including those dropped below.
            sessionState.eventId = chatStreamEvent.eventId
            if (chatStreamEvent.event == "session") {
                // Only non-blank ids overwrite the session, so missing fields keep their earlier
                // values.
                if (chatStreamEvent.requestId.isNotBlank()) sessionState.requestId = chatStreamEvent.requestId
                if (chatStreamEvent.messageId.isNotBlank()) sessionState.messageId = chatStreamEvent.messageId
                if (chatStreamEvent.sessionId.isNotBlank()) sessionState.sessionId = chatStreamEvent.sessionId
            }
            chatStreamEvent.data?.let {
                // A data field that is not valid artifact JSON leaves artifactBean null instead of
                // failing the event.
                chatStreamEvent.artifactBean = try {
                    Gson().fromJson(it, ChatStreamArtifactBean::class.java)
                } catch (e: Exception) {
                    null
                }
            }
            when {
                // Error events are pushed as FailureResult3 but do not end the stream.
                chatStreamEvent.event == "error" -> {
                    val code = chatStreamEvent.code
                    if (chatStreamEvent.code == 9019) {
                        AccountBanManager.onAccountBanned()
                        AccountBanManager.showBanError()
                    }
                    scope.trySend(
                        FailureResult3(IllegalStateException(chatStreamEvent.code.toString()), null, code, sessionState.messageId)
                    )
                    return false
                }
                // Thinking and reference events are dropped when disabled
                chatStreamEvent.event == "thinking" && isThinkingDisabled -> {
                    return false
                }
                chatStreamEvent.event == "reference" && isReferenceDisabled -> {
                    return false
                }
                else -> {
                    // Forwarded events keep their SSE id; only "done" returns true, which makes
                    // streamChat return StreamEnded.
                    scope.trySend(
                        SseMessage(event.id, chatStreamEvent)
                    )
                    return chatStreamEvent.event == "done"
                }
            }
        } catch (e: Exception) {
            // Parse errors are logged and treated as not done, so one malformed event does not
            // stop the stream.
            LogHelper.d("ChatStreamSseClient", "onEvent parse err: $e")
        }
        return false
    }
}
