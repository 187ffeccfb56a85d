package unnamed

/**
 * The card must have finished, a round must be sending or have results, and the latest user
 * message must come after the card and ask for an outline with no pptId.
 */
internal fun shouldShowReply(card: DocCard, state: SlidesChatState): Boolean {
    if (!card.doc.status.isFinished) return false
    if (!state.sending && !state.hasRoundResults()) return false
    val cardIndex = state.messages.indexOfFirst { (it as? CardBase)?.cardId == card.cardId }
    val userIndex = state.messages.indexOfLast { it is UserMessage }
    return cardIndex >= 0 && userIndex > cardIndex &&
            (state.messages[userIndex] as UserMessage).options.run { outlineId.isNotBlank() && pptId.isBlank() }
}

// The same rule under the holders the slides pages call it through.
internal fun StringResolver.shouldShowReply(card: DocCard, state: SlidesChatState): Boolean = unnamed.shouldShowReply(card, state)

internal fun ChatUtils.shouldShowReply(card: DocCard, state: SlidesChatState): Boolean = unnamed.shouldShowReply(card, state)
