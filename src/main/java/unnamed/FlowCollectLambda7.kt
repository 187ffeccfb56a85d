/*
 * Starts collection in a way chosen by mode. For ClawPptHelper.i it waits until the flow's buffer
 * meets a FirstMatchPredicate and then collects. For h it collects at once. Any other mode
 * collects mode.create over the buffer, passed through distinctFlow.
 */
package unnamed

class FlowCollectLambda7(val mode: TransformFactory, val collector: Flow2, val flow: EventBus, val arg: Any?) {

    suspend fun run() {
        if(mode == ClawPptHelper.i) {
            // 等到条件满足后再开始收集
            val buffer = (flow as EventBusBase).getBuffer()
            CoroutineLauncher.awaitMatch(buffer, FirstMatchPredicate(2, null))
            collector.collect(flow)
            return
        }
        if(mode == ClawPptHelper.h) {
            collector.collect(flow)
            return
        }
        // Every mode other than h casts flow to EventBusBase, so a flow of another type throws
        // ClassCastException.
        val buffer = (flow as EventBusBase).getBuffer()
        CoroutineLauncher.collectWith(CoroutineLauncher.distinctFlow(mode.create(buffer)), FlowCollectCoroutine(collector, flow, arg, null))
    }
}
