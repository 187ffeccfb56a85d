/*
 * Suspends while collecting viewModel8's UI flow into a ChatFlowCollector tagged 7.
 */
package unnamed

suspend fun ChatViewModel4.collectTemplateFlow() {
    val flow = viewModel8.uiFlow
    flow.collect(ChatFlowCollector(this, 7))
}
