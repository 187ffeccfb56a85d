package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Event channel of a chat list: its rows post [ActionEvent]s (long press, retry, share, ...) and
 * the page collects [flow]. Only the latest event waits for a slow collector.
 */
class EventChannel {
    val flow = MutableSharedFlow<Any?>(0, 1, BufferOverflow.DROP_OLDEST)

    fun post(event: Any?) {
        flow.tryEmit(event)
    }
}

/** The same channel under the name the message holders use. */
typealias EventChannel2 = EventChannel

/**
 * One event of a chat list row: [kind] is the event code (1002 long press, 1003 retry, 1005, 1009
 * share, ...) and [payload] the row's item or gesture info.
 */
data class ActionEvent(val kind: Int, val payload: Any?)
