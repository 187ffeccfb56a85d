package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * App-wide stream of the asset ids the user deleted; the asset lists drop them when they arrive.
 */
object FlowSource {
    val deletedIds = IdsBus()

    /** The same stream under the name the asset list collects it by. */
    val events: IdsBus get() = deletedIds

    class IdsBus {
        private val mutableFlow = MutableSharedFlow<Set<Long>>(extraBufferCapacity = 64)
        val flow: SharedFlow<Set<Long>> = mutableFlow

        fun publish(ids: Set<Long>) {
            mutableFlow.tryEmit(ids)
        }
    }
}
