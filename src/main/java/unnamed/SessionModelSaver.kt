/*
 * Saves an outline card. Blank or unset fields of the operation's item are filled from the stored
 * card, the result is written through sessionStore, and then Save is dispatched and the returned
 * local id recorded.
 */
package unnamed

internal suspend fun ChatSender.saveSessionModel(
    sessionId: String,
    operation: PersistOperation,
    state: SlidesChatState,
) {
    // The cast throws ClassCastException if operation is not a LocalIdBound.
    val op = operation as LocalIdBound
    val item = op.item

    // 以库中已有卡片的非空字段补全当前条目
    val cardInDb = findCard(sessionId, item.id) as? OutlineCard
    val enrichedItem = if (cardInDb != null) {
        item.copy(
            localId = cardInDb.localId.takeIf { it > 0 } ?: item.localId,
            messageId = cardInDb.messageId.ifBlank { item.messageId },
            sessionId = cardInDb.sessionId.ifBlank { item.sessionId },
            requestId = cardInDb.requestId.ifBlank { item.requestId },
        )
    } else {
        item
    }

    // A blank session id falls back to the state's session id for the store key.
    val messageKey = enrichedItem.sessionId.ifBlank { state.sessionId }
    val newLocalId = sessionStore.save(
        sessionId = messageKey,
        messageId = enrichedItem.messageId,
        requestId = enrichedItem.requestId,
        outline = enrichedItem.outline,
        localId = enrichedItem.localId,
    )
    // Dispatch and recording use the caller's sessionId and the original item.id, not messageKey.
    dispatch(sessionId, Save(item.id, newLocalId))
    recordLocalId(sessionId, item.id, newLocalId)
}
