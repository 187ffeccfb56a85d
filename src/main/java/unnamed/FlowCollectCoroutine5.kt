/*
 * Suspends collecting Feishu bind state into a mode-3 ChannelStateCollector.
 */
package unnamed

suspend fun collectFeishuState(owner: AutomationListViewModel) {
    ChannelBindManager.feishuStateHolder.flow.collect(ChannelStateCollector(owner, 3))
}
