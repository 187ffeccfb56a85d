package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Event channel of a chat list: its rows post [ActionEvent]s (long press, retry, share, ...) and
 * the page collects [flow]. Only the latest event waits for a slow collector.
 */
class EventChannel(
    replay: Int = 0,
    extraBufferCapacity: Int = 1,
    onBufferOverflow: BufferOverflow = BufferOverflow.DROP_OLDEST,
) {
    val flow = MutableSharedFlow<Any?>(replay, extraBufferCapacity, onBufferOverflow)

    fun post(event: Any?) {
        flow.tryEmit(event)
    }

    /** Posts [event]; false when a full buffer that suspends on overflow had no room for it. */
    fun tryEmit(event: Any?): Boolean = flow.tryEmit(event)
}

/** The same channel under the name the message holders use. */
typealias EventChannel2 = EventChannel

/**
 * One event of a chat list row: [kind] is the event code (1002 long press, 1003 retry, 1005, 1009
 * share, ...) and [payload] the row's item or gesture info.
 */
data class ActionEvent(val kind: Int, val payload: Any?)
