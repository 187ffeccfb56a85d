/*
 * Opens a server-sent events stream for chat and then suspends in awaitClose. The URL carries
 * cloud parameters as query parameters, and the request carries a bearer token and asks for
 * text/event-stream.
 */
package unnamed

import com.callaren.phonelogin.PhoneLoginHelper
import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

class SseConnectLoader {
    suspend fun connect(scope: SseProducerScope) {
        // Shared by the listener and the close callback, so both observe the same end-of-stream
        // state.
        val sseEnd = AtomicBoolean(false)
        val url = "${ServerHosts.apiBase()}api/v1/claw/chat/events".toHttpUrl().newBuilder()
            .apply {
                for ((k, v) in CloudParamsUtils.buildCloudParams(AppContextHolder.getAppContext())) {
                    addQueryParameter(k, v)
                }
            }
            .build()
        LogHelper.d("ClawChatSseClient", "url:$url")
        val request = Request.Builder()
            .url(url)
            .get()
            .header("Authorization", "Bearer ${PhoneLoginHelper.getAuthToken()}")
            .header("Accept", "text/event-stream")
            .build()
        val listener = ClawChatSseListener(sseEnd, scope)
        val source = SseClientHolder.eventSourceFactory.value.newEventSource(request, listener)
        // Suspends with a callback that holds the same flag and event source.
        FlowHelper.awaitClose(scope, ConfirmCallback(16, sseEnd, source))
    }
}
