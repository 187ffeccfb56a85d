/*
 * Wraps a source flow and, on each collection, passes it through a collector chosen by mode: 0
 * uses a DropWhileCollector with a fresh flag, so every collection starts unmatched; any other
 * mode uses an EmitDispatcher.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class SwitchingFlow<T, R>(
    src: SourceFlow<T>,
    private val transform: (T, T?) -> R,
    private val mode: Int,
) : Flow2<R> {
    private val src: Flow2<T> = src

    override suspend fun collect(collector: FlowCollector<R>) {
        when (mode) {
            0 -> {
                val matched = Ref.BooleanRef()
                src.collect(DropWhileCollector(matched, collector, transform))
            }

            else -> {
                src.collect(EmitDispatcher(7, collector, transform))
            }
        }
    }
}
