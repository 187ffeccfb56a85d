/*
 * Opens a server-sent-events stream for a JSON POST and keeps it open while the enclosing producer
 * lives. The URL is the API base plus path, with cloud params added as query parameters. Events go
 * to an SseEventListener bound to this scope. awaitClose suspends until the channel closes, then
 * cancels the event source.
 */
package unnamed

import com.callaren.phonelogin.PhoneLoginHelper
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun GenSessionScope.carryVideoSseRequest(path: String, body: Map<String, Any>) {

    val url = "${ServerHosts.apiBase()}$path"
    val urlBuilder = url.toHttpUrl().newBuilder()
    // A null parameter value is sent as an empty string, so the key still appears in the URL.
    CommonUtils3.buildCloudParams(AppGlobalsAccess.getAppContext())?.forEach { (k, v) ->
        urlBuilder.addQueryParameter(k, v?.toString() ?: "")
    }
    val httpUrl = urlBuilder.build()
    val json = JsonUtils.toJson(body)
    LogHelper.d("CarryVideoSseClient", "url:$httpUrl")
    LogHelper.d("CarryVideoSseClient", "bodyJson:$json")
    val request = Request.Builder()
        .url(httpUrl)
        .post(json.toRequestBody("application/json".toMediaType()))
        .header("Authorization", "Bearer ${PhoneLoginHelper.authToken}")
        .header("Accept", "text/event-stream")
        .build()

    val eventSource = SseFactoryProvider().newEventSource(
        request,
        SseEventListener(this, 0)
    )

    awaitClose {
        eventSource.cancel()
    }
}
