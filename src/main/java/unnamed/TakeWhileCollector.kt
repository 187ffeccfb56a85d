/*
 * Stores the first value that collectAction accepts in the shared holder, then aborts the flow.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/** Collector that throws StopException to terminate collection */
class TakeWhileCollector<T>(
    private val collectAction: suspend (T) -> Boolean,
    private val holder: Ref.ObjectRef<T?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (collectAction(value)) {
            // The holder is filled before the throw, so the caller can read it after catching.
            holder.element = value
            throw StopException(this)
        }
    }
}
