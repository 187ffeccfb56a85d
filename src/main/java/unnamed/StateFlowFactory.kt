package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Makes the held-state flows of the product pages: one value at a time, replaced by setState. */
object StateFlowFactory {
    fun create(initial: Any?): StateFlow<Any?> = StateHolderImpl(initial)
}

/** The writable side of a flow made by [StateFlowFactory]. */
class StateHolderImpl(initial: Any?) : MutableStateFlow<Any?> by MutableStateFlow(initial) {
    /** Replaces the held state; collectors see only the latest one. */
    fun setState(state: Any?) {
        value = state
    }
}

/** The read-only action stream a product page observes. */
typealias ActionFlow = FlowHolder<Any?>
