package unnamed

import kotlinx.coroutines.flow.StateFlow

/**
 * Read-only view of a state flow: it shows [stateFlow]'s value and emissions but cannot set them.
 */
class FlowHolder<T>(val stateFlow: StateFlow<T>) : StateFlow<T> by stateFlow {
    /** The state flow this view shows. */
    val state: StateFlow<T> get() = stateFlow

    /** The same state flow, under the name the page collectors read ([flow].value, [flow].collect). */
    val flow: StateFlow<T> get() = stateFlow
}
