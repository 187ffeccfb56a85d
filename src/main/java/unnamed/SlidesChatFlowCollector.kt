package unnamed

import com.solrodor.kmzs.business.slides.ui.doc.SlidesChatSheet

internal class SlidesChatFlowCollector(private val sheet: SlidesChatSheet) {
    // Collects the chat's one-off UI effects (ChatSender.emitUi) for as long as the coroutine is
    // active.
    suspend fun run() {
        sheet.viewModel.controller.events.collect { effect ->
            // The sheet sits over the document page, so an open-document effect needs no
            // navigation here.
            when (effect) {
                is ToastEvent -> ToastUtils2.showMessage(effect.message)
                is DismissEffect -> sheet.dismissAllowingStateLoss()
            }
        }
    }
}
