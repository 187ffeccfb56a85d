package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** App-wide UI events that a screen publishes for whoever listens. */
sealed interface UIEvent {
    /** The PPT intent confirm dialog was dismissed. */
    object PptConfirmClosed : UIEvent
}

/** App-wide bus of [UIEvent]s: publish never suspends; collectors get the events sent while they listen. */
object GlobalEventBus {
    private val bus = MutableSharedFlow<UIEvent>(extraBufferCapacity = 16)

    val events: SharedFlow<UIEvent> = bus.asSharedFlow()

    fun publish(event: UIEvent) {
        bus.tryEmit(event)
    }
}
