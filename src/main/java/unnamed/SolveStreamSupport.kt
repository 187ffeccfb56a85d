package unnamed

import com.solrodor.kmzs.bean.ChatStreamBean
import com.solrodor.kmzs.bean.NodeViewEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/*
 * The chat stream and markdown splitting as the photo solve session (SessionManagerMultiSolve)
 * calls them.
 */

/** The chat stream of one solve request, as its events (ChatStreamBean) in order. */
object ChatRequest {
    /**
     * Streams [params] through [ChatStreamClient]; [sessionId] and [messageId] resume an earlier
     * session when set. An error event of the stream ends the flow with an exception, which the
     * session turns into its "continue" state. [mApproximateSize] and [tryAgainAll] are accepted
     * for the callers; the stream needs neither.
     */
    @Suppress("UNUSED_PARAMETER")
    fun streamChat(
        params: Map<String, Any>,
        mApproximateSize: Long,
        sessionId: String,
        messageId: String,
        tryAgainAll: Boolean,
    ): Flow<ChatStreamBean> =
        ChatStreamClient.chatStream(params, resumeSessionId = sessionId, resumeRequestId = messageId)
            .onEach { if (it is FailureResult3) throw IllegalStateException("solve stream failed: ${it.errCode}", it.cause) }
            .filterIsInstance<SseMessage>()
            .map { it.data }
}

/** Splits a streamed markdown answer into the node views a problem page shows. */
class StreamNodeParser {
    private val splitter = MarkdownNodeSplitter()

    /** [existingNodeViews] holds the previous split and is refilled with the new one. */
    suspend fun splitMarkdown(markdown: String, existingNodeViews: MutableList<NodeViewEntity>, isLoadFinish: Boolean): List<NodeViewEntity> =
        splitter.splitMarkdown(markdown, existingNodeViews, isLoadFinish)
}
