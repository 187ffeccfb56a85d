/*
 * Each collectOnce call wraps the collector in an OnceCollector with a fresh BooleanRef, so no
 * flag carries over between calls.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class FlowCollectOnce(private val flow: HotFlow) {

    suspend fun collectOnce(collector: FlowCollector) {
        val hasCollected = kotlin.jvm.internal.Ref.BooleanRef()
        flow.collect(OnceCollector(hasCollected, collector))
    }
}
