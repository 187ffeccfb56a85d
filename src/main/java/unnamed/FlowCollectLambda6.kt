/*
 * Collects source.flow and passes each value to FlowCollectLambda3, which shares one Job reference
 * with the scope, source and onEvent.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

/** 收集 [source] 的流，每个值交给 [FlowCollectLambda3] 处理。 */
suspend fun FlowCollectLambda6(scope: CoroutineScope, source: VideoFlowSource, onEvent: FlowCollector) {
    val ref = Ref.ObjectRef<Job>()
    source.flow.collect(FlowCollectLambda3(ref, scope, source, onEvent))
}
