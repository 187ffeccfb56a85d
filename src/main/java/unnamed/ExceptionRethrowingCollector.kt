/*
 * Wraps a FlowCollector so that any exception thrown by the downstream collector is stored in a
 * shared Ref before being rethrown unchanged.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class ExceptionRethrowingCollector<T>(
    private val downstream: FlowCollector<T>,
    private val thrownRef: Ref.ObjectRef<Throwable?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        try {
            downstream.emit(value)
        } catch (e: Throwable) {
            // 记录下游抛出的异常后原样抛出
            thrownRef.element = e
            throw e
        }
    }
}
