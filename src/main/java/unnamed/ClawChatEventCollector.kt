/*
 * Suspends while forwarding every event from ChatSyncManager.events to a FlowCollectorAdapter
 * built on this view model.
 */
package unnamed

suspend fun ClawChatViewModel.collectEvents() {
    ChatSyncManager.events.collect(FlowCollectorAdapter(this, 0))
}
