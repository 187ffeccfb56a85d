/*
 * Persists a ChatSender reply for a page in one of two modes. Restore mode saves nothing new.
 * Otherwise it saves the reply to get a server message id, binds that id to the analytics id,
 * records progress, and saves again when the reply has finished or failed.
 */
package unnamed

/** 保存回复；restoreOnly 时只用页面状态补全空标识并恢复检查点。 */
internal suspend fun ChatSender.saveReply(
    pageKey: String,
    listener: PersistOperation,
) {
    // The cast throws ClassCastException for any PersistOperation that is not a PersistReply.
    val item = (listener as PersistReply).item
    if (restoreOnly) {
        val state = stateOf(pageKey)
        val ff = item.buildReply(this, pageKey)
        val checkpoint = checkpointSync
        val restored =
            ff.copy(
                sessionId = ff.sessionId.ifBlank { state?.sessionId.orEmpty() },
                messageId = ff.messageId.ifBlank { state?.roundMessageId.orEmpty() },
                requestId = ff.requestId.ifBlank { state?.roundRequestId.orEmpty() },
            )
        checkpoint.resumeAndCheckpoint(restored, state?.lastEventId ?: ff.lastEventId)
        return
    }
    val reply = item.buildReply(this, pageKey)
    val checkpoint = checkpointSync
    val msgId = checkpoint.saveAnswerArtifact(reply)
    dispatch(pageKey, LocalIdBound(item.analyticsMessageId, msgId))
    saveProgress(pageKey, item.analyticsMessageId, msgId)
    val ff = reply.buildReply(this, pageKey).copy(serverMsgId = msgId)
    // The second save needs a positive id, so an id of zero or less still dispatches the binding
    // but skips the final save.
    if (msgId > 0 && (ff.finished || ff.failed)) {
        checkpointSync.saveAnswerArtifact(ff)
    }
}
