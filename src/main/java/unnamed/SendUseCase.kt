package unnamed

/**
 * Sends one slides chat round, or resumes it from lastEventId, over the chat stream and hands
 * each mapped part to onEvent until the stream ends.
 */
class SendUseCase {
    internal suspend fun send(
        options: SlidesSendOptions,
        state: SlidesChatState,
        lastEventId: Long,
        resumeSessionId: String,
        resumeRequestId: String,
        onEvent: suspend (ContentPart) -> Unit,
    ) {
        // Options without a session go out under the conversation's session.
        val sent = options.copy(sessionId = options.sessionId.ifBlank { state.sessionId })
        PptStreamRequest(sent, lastEventId, resumeSessionId, resumeRequestId).collect(onEvent)
    }
}
