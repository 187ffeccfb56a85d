package unnamed

import com.solrodor.kmzs.bean.ChatStreamBean
import com.talmevan.kitcommon.log.LogHelper
import com.callaren.phonelogin.PhoneLoginHelper
import kotlin.jvm.internal.Ref
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

/**
 * Forwards SSE events to callbacks and keeps the last event id in the shared ref, so a failed
 * stream can resume from it.
 */
class SseEventListener(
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
        // Parse errors and callback exceptions both go to onError instead of escaping the
        // listener.
        try {
            val apd = AppUtils.parseApiResData<ChatStreamBean?>(
                ChatStreamBean::class.java,
                data
            )

            // Non-200 codes become an error carrying the code; the event id is left unchanged.
            if (apd.message.code == 200) {
                val bean1 = apd.result as ChatStreamBean

                // Record the id before dispatching, so a later failure resumes from this event.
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
            // Reuse the original params and add retryEventId so the stream continues after that
            // event.
            map.putAll(params)
            map["retryEventId"] = eventId.element
            val jsonParams = CommonUtils3.toJson(map)
            val requestBody = jsonParams.toRequestBody("application/json".toMediaType())
            val requestBuilder = Request.Builder()
                .url("".trim())
                .header(
                    "Authorization",
                    "Bearer ${PhoneLoginHelper.authToken}"
                )
                .post(requestBody)

            val request = requestBuilder.build()
            val factory = EventSources.createFactory(client)
            // The callbacks are not passed to this listener, so resumed events never reach them.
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
