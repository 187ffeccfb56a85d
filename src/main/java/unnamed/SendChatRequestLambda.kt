/*
 * Builds a chat request map from the holder's session id, a parameter map and optional attached
 * files. It then hands the map to SseRequester with a rethrowing error callback and a
 * StreamEventHandler that gets the holder, the params and the calling scope.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.RequestFileBean
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope

class SendChatRequestLambda(
    private val client: AgentStateHolder,
    private val params: Map<String, Any?>,
    private val files: List<HomeFileBean>?,
) : suspend (CoroutineScope) -> Unit {
    /** The form the resend task builds (the continuation changes nothing). */
    constructor(
        client: AgentStateHolder,
        params: Map<String, Any?>,
        files: List<HomeFileBean>?,
        @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    ) : this(client, params, files)

    override suspend fun invoke(scope: CoroutineScope) = send(scope)

    suspend fun send(scope: CoroutineScope) {
        val requestParam = mutableMapOf<String, Any?>()
        // Missing entries fall back to fixed defaults: empty strings, false for retryCreate and 0
        // for thinking and search.
        requestParam.put("sessionId", client.session.sessionId ?: "")
        requestParam.put("messageId", params["messageId"] ?: "")
        requestParam.put("content", params["prompt"] ?: "")
        requestParam.put("retryCreate", params["retryCreate"] ?: false)
        requestParam.put("thinking", params["thinking"] ?: 0)
        requestParam.put("search", params["search"] ?: 0)
        // Add sessionConfig param
        requestParam.put("sessionConfig", params["sessionConfig"]!!)
        if (!files.isNullOrEmpty()) {
            // Only the first file decides the kind. If it is an image, every file is sent as a URL
            // string and blank or null URLs are dropped, so two images with one null URL send one
            // URL.
            if (files.first().isImage()) {
                requestParam.put("images", files.map { file -> file.presignUrl ?: "" }.filter { it.isNotBlank() })
            } else {
                requestParam.put("files", files.map { file -> RequestFileBean().apply { this.name = file.mFileName; this.url = file.presignUrl } })
            }
        }
        val sessionConfig = requestParam.get("sessionConfig")
        LogHelper.e("NewHomeChatSseNetClient", "request - sessionConfig:$sessionConfig")
        SseRequester.request(requestParam, RethrowLambda(2, null), StreamEventHandler(client, params, scope, null))
    }
}
