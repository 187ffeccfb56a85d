package unnamed

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The slides chat store. It holds the foreground conversation's state and the cached states of
 * conversations that run in the background, reduces queued actions in order ([CacheUpdateLoop],
 * [MergeUtils]) and hands page requests ([PageReference]) and the reducer's effects to [sender].
 */
internal class ActionDispatcher2(private val scope: CoroutineScope, val sender: ChatSender) {

    private val _state = MutableStateFlow(SlidesChatState(conversationKey = UUID.randomUUID().toString()))

    /** The foreground conversation's state. */
    val state: StateFlow<SlidesChatState> = _state.asStateFlow()

    /** States of the other conversations, by conversation key. */
    val caches = ConcurrentHashMap<String, SlidesChatState>()

    /** Logs the reduced actions of background conversations. */
    val stateLogger = SlidesStateLogger()

    /** Actions waiting to be reduced, in order. */
    val actionQueue = Channel<ActionNotifier>(Channel.UNLIMITED)

    private val _events = MutableSharedFlow<Any>(extraBufferCapacity = 64)

    /** One-off UI effects (toast, open doc, dismiss...) for the visible screen. */
    val events: SharedFlow<Any> = _events.asSharedFlow()

    init {
        sender.stateOf = { key -> stateOf(key) }
        sender.foreground = { state.value }
        sender.allStates = { listOf(state.value) + caches.values }
        sender.findBackground = { sessionId -> caches.values.firstOrNull { it.sessionId == sessionId } }
        sender.dispatch = ActionRegistrar(this, 0)
        sender.open = ActionRegistrar(this, 1)
        sender.emitUi = { effect -> _events.tryEmit(effect) }
        scope.launch { CacheUpdateLoop(this@ActionDispatcher2).run() }
    }

    /**
     * Page requests go to the sender with the foreground state; every other action is reduced into
     * the foreground conversation.
     */
    fun dispatch(action: Any) {
        if (action is PageReference) {
            scope.launch { ChatSendSuspendLambda2(this@ActionDispatcher2, action)() }
        } else {
            actionQueue.trySend(ActionNotifier(state.value.conversationKey, action, false))
        }
    }

    /** Opens a page request (e.g. bootstrapping a session) on the foreground conversation. */
    fun openPage(request: PageReference) = dispatch(request)

    /**
     * Reduces [action] into [current], which becomes the foreground state; the effects run as
     * visible.
     */
    fun handleAction(current: SlidesChatState, action: Any) {
        val reduced = MergeUtils.reduce(current, action)
        _state.value = reduced.state
        sender.handleEffects(reduced.state.conversationKey, reduced.effects, reduced.state, true)
    }
}
