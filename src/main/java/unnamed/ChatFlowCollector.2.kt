package unnamed

import com.solrodor.kmzs.business.slides.ui.doc.SlidesChatSheet

internal class ChatFlowCollector(private val sheet: SlidesChatSheet) {
    // Collects the sheet's event flow for as long as the coroutine is active.
    suspend fun run() {
        // Each event goes to a ChatStateCollector built with 24 and this sheet.
        sheet.viewModel.state.events.flow.collect(ChatStateCollector(24, sheet))
    }
}
