package unnamed

import kotlinx.coroutines.CoroutineScope

/** 持续收集共享事件流，交由 [FileCollector] 处理。 */
class StartCarryCoroutine(
    private val aiTabHost: AiTabHost,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends for as long as chatEvents emits, or until cancellation.
        chatEvents.collect(FileCollector(20, aiTabHost))
    }
}

/** The inputs posted to the AI image tab from other screens. */
private val chatEvents get() = DelayedHost.chatEvents.flow
