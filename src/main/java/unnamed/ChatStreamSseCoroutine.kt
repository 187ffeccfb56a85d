/*
 * Runs one chat reply as a server-sent event stream, sending each outcome into the producer scope
 * and re-posting the request while the result is retryable. The request extras are copied once,
 * and a SessionState built from the resume point is handed to ChatStreamClient.streamChat on every
 * attempt. Each pass through the loop rebuilds the URL, auth header and JSON body from the extras
 * plus acc, whose fields choose the resume form. The streamChat result decides between returning,
 * sending a failure or closed event, or waiting and retrying. A shared retry counter sets the
 * backoff and caps foreground retries.
 */
package unnamed

import com.callaren.phonelogin.PhoneLoginHelper
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.bean.SessionConfig
import com.solrodor.kmzs.eventbus.EventMsg
import com.talmevan.kitcommon.log.LogHelper
import kotlin.jvm.internal.Ref
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive

suspend fun ProducerScope<StreamEvent>.chatStreamSseCoroutine(
    extras: Map<String, Any>,
    fixedThinking: Boolean,
    lastEventId: Long,
    sessionIdArg: String,
    requestIdArg: String,
    apiPath: String
) {
    var thinking = extras.toMap()
    // With fixedThinking set, deep thinking is forced off and the extras are ignored; otherwise
    // only a "thinking" value whose text is "0" sets the flag.
    val deepThink = if (fixedThinking) {
        false
    } else {
        thinking["thinking"]?.toString() == "0"
    }
    var z = thinking["search"]?.toString() == "0"
    var uuid = thinking["uuid"] as? String ?: ""
    
    var eventId = lastEventId
    var sessionId = sessionIdArg
    var requestId = requestIdArg
    // Without a complete resume point the stream starts over from the session in the extras.
    if (eventId <= 0 || sessionId.isBlank() || requestId.isBlank()) {
        eventId = -1L
        sessionId = thinking["sessionId"] as? String ?: ""
        requestId = ""
    }
    
    var msgId = thinking["messageId"] as? String
    // Ids with the "local_msg_" prefix are cleared along with blank ones, so they never reach the
    // request as messageId.
    if (msgId.isNullOrBlank() || msgId.startsWith("local_msg_")) {
        msgId = ""
    }
    
    val acc = SessionState(eventId, sessionId, msgId ?: "", requestId)
    acc.eventId = eventId
    acc.sessionId = sessionId
    acc.messageId = msgId ?: ""
    acc.requestId = requestId
    
    val retryCount = Ref.IntRef()
    // A positive resume eventId counts as already retrying, so even the first request here is sent
    // with isRetry true.
    retryCount.element = if (eventId > 0) 1 else 0
    
    while (isActive) {
        val isRetry = retryCount.element > 0
        val reqMap = thinking.toMutableMap()
        reqMap["retry"] = true
        
        // A non-blank businessCode adds a SessionConfig carrying it, unless the extras already
        // hold a sessionConfig.
        val businessCode = reqMap["businessCode"] as? String
        if (businessCode != null && businessCode.isNotBlank()) {
            if (reqMap["sessionConfig"] == null) {
                val config = SessionConfig()
                config.businessCode = businessCode
                reqMap["sessionConfig"] = config
            }
        }
        
        val urlStr = ServerHosts.apiBase() + apiPath
        // Cloud parameters become query parameters, and a null value is sent as an empty string.
        val queryParams = CommonUtils3.buildCloudParams(AppGlobalsAccess.getAppContext())
        var httpUrl = urlStr.toHttpUrl()
        val urlBuilder = httpUrl.newBuilder()
        queryParams?.forEach { (k, v) ->
            urlBuilder.addQueryParameter(k, v?.toString() ?: "")
        }
        httpUrl = urlBuilder.build()
        
        val reqBuilder = Request.Builder()
            .url(httpUrl)
            .header("Authorization", "Bearer ${PhoneLoginHelper.getAuthToken()}")
            
        // A full resume point (eventId above 0, sessionId and requestId) sends Last-Event-ID and
        // drops messageId.
        if (acc.eventId > 0 && acc.sessionId.isNotBlank() && acc.requestId.isNotBlank()) {
            reqBuilder.header("Last-Event-ID", acc.eventId.toString())
            reqMap["sessionId"] = acc.sessionId
            reqMap["requestId"] = acc.requestId
            reqMap.remove("messageId")
        } else if (acc.sessionId.isNotBlank() && acc.messageId.isNotBlank()) {
            reqMap["sessionId"] = acc.sessionId
            reqMap["messageId"] = acc.messageId
            reqMap.remove("requestId")
        } else {
            if (acc.sessionId.isNotBlank()) {
                reqMap["sessionId"] = acc.sessionId
            } else {
                reqMap.remove("sessionId")
            }
            reqMap.remove("messageId")
            reqMap.remove("requestId")
        }
        
        val req = reqBuilder
            .post(CommonUtils3.toJson(reqMap).toRequestBody("application/json".toMediaType()))
            .build()
            
        // The counter is passed to streamChat inside ResetCounterLambda, and !isRetry marks the
        // first attempt.
        val streamRes = ChatStreamClient.streamChat(this, req, acc, !isRetry, uuid, deepThink, z, ResetCounterLambda(retryCount))
        
        if (streamRes is StreamEnded) {
            return
        } else if (streamRes is ClosedByServerEvent) {
            send(ClosedEvent3(streamRes.eventSource, acc.messageId))
            return
        } else if (streamRes is Auth) {
            // Token presence is read before logout is called, and the expired login event is
            // posted only when a token existed.
            val hasToken = !PhoneLoginHelper.getAuthToken().isNullOrBlank()
            UserSessionManager.logout()
            if (hasToken) {
                EventBusHolder.getBus().post(EventMsg(15, LoginEvent("expired")))
            }
            send(FailureResult3(streamRes.t, streamRes.response, streamRes.code, acc.messageId))
            return
        } else if (streamRes is TerminalResult) {
            send(FailureResult3(streamRes.throwable, streamRes.response, streamRes.code, acc.messageId))
            return
        } else if (streamRes is Retryable) {
            // While the app is in the background, the loop suspends until foregroundState emits
            // true and then restarts the count at 0, so that wait never ends the stream.
            if (!AppLifecycleObserver.isForeground.get()) {
                LogHelper.d("ChatStreamSseClient", "retry suspended: waiting for foreground")
                AppLifecycleObserver.foregroundState.first { it == true }
                retryCount.element = 0
            } else if (retryCount.element >= 3) {
                // Terminate
                send(FailureResult3(streamRes.throwable, streamRes.response, streamRes.code, acc.messageId))
                return
            }
            
            // The counter is raised before the check: 0→1 waits 100 ms, 1→2 waits 1500 ms, 2→3
            // waits 3000 ms, and a foreground result at 3 sends the failure instead.
            val delay = if (++retryCount.element <= 1) 100L else 1500L * (retryCount.element - 1)
            kotlinx.coroutines.delay(delay)
        }
    }
}
