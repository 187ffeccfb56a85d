/*
 * Feeds every snapshot from the poller's shared flow to a FlowDispatcher built from 2 and this
 * model.
 */
package unnamed

suspend fun FlowCollectSuspendLambda2(source: AiPptMviModel) {
    val flow = PptTaskPoller.snapshotFlow
    flow.sharedFlow.collect(FlowDispatcher(2, source))
}
