package unnamed

import kotlin.jvm.internal.Ref

/**
 * The first emit always throws, so result holds only the first value.
 */
class FirstEmitCollector(val result: Ref.ObjectRef<Any?>) : FlowValueCollector<Any?> {
    override suspend fun emit(value: Any?) {
        result.element = value
        // Stop the collection once the first value has been captured
        throw CollectAbortedException(this)
    }
}
