package unnamed

/**
 * Ignores the given scope and refreshes channel states for the captured messages.
 */
class SuspendListRunner(
    private val store: ClawChatViewModel,
    private val messages: List<ClawChatMessage>,
) : suspend (CoroutineScopeOwner) -> Unit {
    override suspend fun invoke(scope: CoroutineScopeOwner) {
        store.refreshChannelStates(messages)
    }
}
