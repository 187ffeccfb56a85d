package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// Collects the flow into a FlowDispatcher bound to the fragment; never returns normally.
internal suspend fun CoroutineScope.collectFlow(flowObj: Flow<Any?>, opCtx: AgentSessionFragment2) {
    // Each emitted value goes to the dispatcher in emission order.
    flowObj.collect(FlowDispatcher(1, opCtx))
}
