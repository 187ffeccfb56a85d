/*
 * Stores the session's message and request ids under initialDepth, then again under depth when
 * depth is positive. A failure in either write is caught and ignored, so the second write still
 * runs.
 */
package unnamed

suspend fun retryingCall(fallback: Session, messageId: AiPptMviModel, depth: Long, initialDepth: Long) {
    try {
        messageId.persister.updateIdentity(
            initialDepth,
            fallback.messageId,
            fallback.requestId
        )
    } catch (e: Throwable) {
    }
    if (depth <= 0) return
    try {
        messageId.persister.updateIdentity(
            depth,
            fallback.messageId,
            fallback.requestId
        )
    } catch (e: Throwable) {
    }

}
