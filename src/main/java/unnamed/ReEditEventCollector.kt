package unnamed

import com.solrodor.kmzs.dialog.DetailReEditDialog
import com.solrodor.kmzs.widget.CommInputView

/**
 * 收集 [CommInputView] 的事件流，交给 [DetailReEditDialog] 处理。
 */
internal class ReEditEventCollector(
    private val inputView: CommInputView,
    private val dialog: DetailReEditDialog
) {

    suspend fun run() {
        // collect suspends until the flow completes or the calling coroutine is cancelled.
        inputView.eventFlow.collect(EventCollectorAction(dialog, 0))
    }
}
