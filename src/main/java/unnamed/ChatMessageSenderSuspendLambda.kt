/*
 * Passes the item and prompt to the sender, pairing the caller's session id with the state's
 * session id.
 */
package unnamed

internal suspend fun ChatMessageSenderSuspendLambda(
    owner: ChatSender,
    sessionId: String,
    prompt: String,
    config: SlidesChatState,
    item: ContentPart
) {
    val stateSessionId = config.sessionId
    owner.dispatchEffect(sessionId, item, prompt, stateSessionId)
}
