package unnamed

/**
 * Collects the chat adapter's event flow into an [EventDispatcher]; never returns.
 */
suspend fun loadSuspendLambda(owner: GenVideoFragment2): Nothing =
    owner.chatAdapter.eventFlow
        .collect(EventDispatcher(owner, 2))
