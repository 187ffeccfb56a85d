package unnamed

/**
 * Wraps ClawChatViewModel.handleSsePayload in a private suspend extension, passing a null value.
 */
private suspend fun ClawChatViewModel.resolveSsePayload() = handleSsePayload(value = null)
