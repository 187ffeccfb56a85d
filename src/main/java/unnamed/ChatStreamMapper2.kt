/*
 * Turns raw stream events into ArtifactEvent values for the chat view. toStreamState handles
 * connection events itself and passes message payloads to toChatState, which switches on the
 * payload's event name. Missing strings become empty strings, so the chat states never carry a
 * null text or id, and null means there is nothing to emit.
 */
package unnamed

import com.solrodor.kmzs.bean.ChatStreamBean

object ChatStreamMapper2 {
    /**
     * Opening the stream yields null; a failure becomes ErrorChatState with the cause's message,
     * or an empty string, and revision 0L, since no eventId exists yet.
     */
    fun toStreamState(event: StreamEvent): ArtifactEvent? {
        return when (event) {
            is OpenEvent3 -> null
            is SseMessage -> toChatState(event.data)
            is ClosedEvent3 -> DoneChatState
            is FailureResult3 -> ErrorChatState(
                event.errCode,
                event.cause?.message.orEmpty(),
                0L
            )
        }
    }

    fun toChatState(data: ChatStreamBean): ArtifactEvent? {
        // The eventId is passed on as the revision for every state except DoneChatState;
        // ArtifactError and ModelError take it in a later argument position.
        val rev = data.eventId
        // Artifact payloads use data and fall back to artifactBean, model_complete turns a missing
        // usage into 0 tokens, and an unknown event name maps to null.
        return when (data.event) {
            "session" -> Session(rev, data.sessionId.orEmpty(), data.messageId.orEmpty(), data.requestId.orEmpty())
            "text" -> TextEvent(rev, data.model.orEmpty(), data.text.orEmpty())
            "thinking" -> ThinkingEvent(rev, data.model.orEmpty(), data.text.orEmpty())
            "artifact" -> ArtifactRecord(
                rev, data.artifactId.orEmpty(), data.artifactType.orEmpty(),
                data.mode.orEmpty(), data.model.orEmpty(), data.data ?: data.artifactBean
            )

            "artifact_complete" -> ArtifactCompleteChatState(
                rev, data.artifactId.orEmpty(), data.artifactType.orEmpty(),
                data.data ?: data.artifactBean
            )

            "artifact_error" -> ArtifactError(
                data.artifactId.orEmpty(),
                data.artifactType.orEmpty(),
                rev,
                data.code,
                data.message.orEmpty()
            )

            "reference" -> ReferenceItem(rev, data.model.orEmpty(), data.references ?: emptyList())
            "model_complete" -> ModelCompleteEvent(rev, data.model.orEmpty(), (data.usage?.totalTokens ?: 0).toLong())
            "model_error" -> ModelError(data.model.orEmpty(), data.message.orEmpty(), data.code, rev)
            "error" -> ErrorChatState(data.code, data.message.orEmpty(), rev)
            "heartbeat" -> HeartbeatChatState(rev)
            "done" -> DoneChatState
            else -> null
        }
    }
}
