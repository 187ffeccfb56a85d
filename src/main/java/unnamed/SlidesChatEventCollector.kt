/*
 * Passes each event from the chat sheet's input view, together with the sheet, to
 * SlidesChatSubmitHandler.
 */
package unnamed

import com.solrodor.kmzs.business.slides.ui.doc.SlidesChatSheet
import com.solrodor.kmzs.widget.CommInputView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class SlidesChatEventCollector(private val sheet: SlidesChatSheet, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val binding = sheet.binding
        // The cast throws ClassCastException if the body is not a CommInputView.
        val eventFlow = (binding.body as CommInputView).eventFlow
        // collectLatest cancels a handler that is still running when a newer event arrives.
        eventFlow.collectLatest { event -> SlidesChatSubmitHandler(event, sheet) }
    }
}
