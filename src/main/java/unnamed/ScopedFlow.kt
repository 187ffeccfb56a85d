package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector

class ScopedFlow : Flow2<Any?> {

    private val tag: Int
    private val payload: Any?

    constructor(value: Any?) {
        // Tag 0 marks a flow that emits one stored value.
        tag = 0
        payload = value
    }

    constructor(block: suspend (ScopedCollector) -> Unit) {
        tag = 1
        payload = block
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        if (tag == 0) {
            // Built from a single value: emit it
            collector.emit(payload)
            return
        }
        // Built from a block: run it with a collector bound to the caller's context
        val scopedCollector = ScopedCollector(collector, coroutineContext)
        @Suppress("UNCHECKED_CAST")
        val block = payload as suspend (ScopedCollector) -> Unit
        try {
            block(scopedCollector)
        } finally {
            scopedCollector.releaseIntercepted()
        }
    }
}
