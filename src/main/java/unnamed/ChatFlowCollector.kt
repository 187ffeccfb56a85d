package unnamed

import com.solrodor.kmzs.business.slides.ui.doc.SlidesChatSheet

internal class ChatFlowCollector(private val timestamp: Long, private val sink: ChatViewModel) {

    suspend fun collectConversations() {
        // This suspends for as long as the flow keeps emitting, and every item goes to sink with
        // kind 2.
        AppRepository.observeConversations(timestamp).collect(FlowCollectorAdapter(sink, 2))
    }
}

internal class SlidesChatFlowCollector(private val sheet: SlidesChatSheet) {
    // Collects the sheet's event flow for as long as the coroutine is active.
    suspend fun run() {
        // Each event goes to a ChatStateCollector built with 24 and this sheet.
        sheet.viewModel.state.events.flow.collect(ChatStateCollector(24, sheet))
    }
}
