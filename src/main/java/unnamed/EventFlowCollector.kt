/*
 * A suspending block that collects the fragment's input-view event flow and hands each event to
 * the fragment. collectLatest cancels an unfinished handler when a newer event arrives.
 */
package unnamed

import com.solrodor.kmzs.widget.CommInputView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class EventFlowCollector(
    val fragment: AiPptChatFragment,
    completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val eventFlow = fragment.viewBinding.commInputView.eventFlow
        eventFlow.collectLatest { event ->
            fragment.handleInputEvent(event)
        }
    }
}
