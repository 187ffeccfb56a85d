/*
 * Passes values downstream only from the first one that fails the predicate onward. The shared
 * flag records that point.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * 跳过开头满足条件的元素，从第一个不满足条件的元素起发出它以及剩下的全部
 */
internal class DropWhileCollector<T>(
    val stopped: Ref.BooleanRef,
    val downstream: FlowCollector<T>,
    val predicate: suspend (T) -> Boolean
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        when {
            // Once set, the flag skips the predicate: 1, 2, 5, 1 with "below 3" emits 5, 1.
            stopped.element -> downstream.emit(value)
            !predicate(value) -> {
                stopped.element = true
                downstream.emit(value)
            }
        }
    }
}
