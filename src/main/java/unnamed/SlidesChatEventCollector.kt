package unnamed

import com.solrodor.kmzs.business.slides.ui.doc.SlidesChatSheet
import com.solrodor.kmzs.widget.CommInputView
import kotlinx.coroutines.flow.collectLatest

suspend fun SlidesChatEventCollector(sheet: SlidesChatSheet) {
    val binding = sheet.binding!!
    val eventFlow = (binding.inputView as CommInputView).eventFlow
    val handler = SlidesChatSubmitHandler(sheet)
    // collectLatest cancels an unfinished submit handler when the input emits a newer event.
    eventFlow.collectLatest(handler)
}
