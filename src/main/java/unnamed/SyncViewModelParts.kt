package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.SharedFlow
import kotlin.coroutines.Continuation

/** Makes the event channels the view models post to (MutableSharedFlow's parameters and defaults). */
object ChannelFactory {
    /**
     * [mask] marks the arguments left at their defaults: bit 0 [replay] (0), bit 1
     * [extraBufferCapacity] (0), bit 2 [onBufferOverflow] (suspend).
     */
    @JvmStatic
    fun create(replay: Int, extraBufferCapacity: Int, onBufferOverflow: BufferOverflow?, mask: Int): EventChannel =
        EventChannel(
            if (mask and 1 != 0) 0 else replay,
            if (mask and 2 != 0) 0 else extraBufferCapacity,
            if (mask and 4 != 0 || onBufferOverflow == null) BufferOverflow.SUSPEND else onBufferOverflow,
        )
}

/** The read-only side of an [EventChannel], which the page collects. */
class EventFlow(channel: EventChannel) : SharedFlow<Any?> by channel.flow

/** Posted when the agent can't be created now (ClawAgentManager.isCreateBlocked). */
object CreateBlockedEvent

/** SyncViewModel's watch of the agent: each agent snapshot refreshes the intro state (FlowDispatcher kind 10). */
class SyncStartBlock(private val store: SyncViewModel, completion: Continuation<Any?>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ClawAgentManager.snapshot.collect(FlowDispatcher(10, store))
    }
}

/** SyncViewModel's start-up task: fetches the agent's state once (GET /claw/agent). */
class SyncTaskBlock(arity: Int, completion: Continuation<Any?>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ClawAgentManager.syncAgent()
    }
}
