/*
 * Opens a server-sent-events stream for an AI chat request. The map is serialized to JSON and
 * posted with the current login token as a bearer header. The optional configurer fills an
 * SseCallbacks object, which the listener receives along with the original map and a shared
 * frame-type holder.
 */
package unnamed

import com.callaren.phonelogin.PhoneLoginHelper
import kotlin.jvm.internal.Ref
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.sse.EventSources

internal object AiChatStreamClient {
    /**
     * Day-long timeouts keep a slow stream open. With retries off, a failed connection does not
     * replay the POST.
     */
    val httpClient = OkHttpClient.Builder()
        .connectTimeout(1, TimeUnit.DAYS)
        .readTimeout(1, TimeUnit.DAYS)
        .writeTimeout(1, TimeUnit.DAYS)
        .retryOnConnectionFailure(false)
        .build()

    fun streamChat(map: Map<String, Any?>, api: ActionLambda2? =null) {
        val json = CommonUtils3.toJson(map)
        // Starts at -1 and is shared with the listener, which can update it as frames arrive.
        val frameType = Ref.LongRef().apply { element = -1L }
        // Callbacks exist only when a configurer is given; otherwise the listener gets null.
        val cb = if (api != null) {
            SseCallbacks().also { api.invoke(it) }
        } else null

        val request = Request.Builder()
            .url(ServerHosts.apiBase() + "api/v2/ai/chat/stream")
            .header("Authorization", "Bearer ${PhoneLoginHelper.getAuthToken()}")
            .post(json.toRequestBody("application/json".toMediaType()))
            .build()
        // Creating the event source sends the request at once.
        EventSources.createFactory(httpClient)
            .newEventSource(request = request, listener = SseCallbackListener(cb, frameType, map))
    }
}
