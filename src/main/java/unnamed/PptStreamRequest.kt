/*
 * Builds the request body for a slides generation stream from the send options, then maps each
 * stream event and hands it to the caller's sink. collect suspends until the stream ends.
 */
package unnamed

internal class PptStreamRequest(
    private val options: SlidesSendOptions,
    private val requestTime: Long,
    private val resumeSessionId: String,
    private val resumeRequestId: String,
) {
    suspend fun collect(sink: suspend (ContentPart) -> Unit) {
        val reqBody = mutableMapOf<String, Any>(
            "businessCode" to "MODLIB_AI_PPT_V2",
            "content" to options.content,
        )
        val st = options.sessionId
        // Blank ids and ids starting with local_ are not sent, so the body then has no sessionId
        // field.
        if (st.isNotBlank() && !st.startsWith("local_")) {
            reqBody["sessionId"] = st
        }
        if (options.images.isNotEmpty()) {
            reqBody["images"] = options.images
        }
        if (options.files.isNotEmpty()) {
            reqBody["files"] = options.files.map { f -> mapOf("name" to f.name, "url" to f.url) }
        }
        // 非空则原样透传，为空则不带该字段。
        val inputParamsMap = options.toRequestMap()
        if (inputParamsMap.isNotEmpty()) {
            reqBody["inputParams"] = inputParamsMap
        }
        // Thinking is always requested and search always turned off, whatever the options say.
        reqBody["thinking"] = 1
        reqBody["search"] = 0
        // Each stream event is mapped and handed to sink as it arrives.
        ChatStreamClient.chatStream(
            reqBody,
            requestTime,
            resumeSessionId,
            resumeRequestId,
            true,
        ).collect { event -> sink(ChatStreamMapper.mapEvent(event)) }
    }
}
