package unnamed

import com.solrodor.kmzs.dialog.DetailReEditDialog

class ReEditCollector(
    private val viewModel: SelectVideoModelDialog,
    private val dialog: DetailReEditDialog,
) {
    /**
     * Suspends while collecting; every event goes to EventCollectorAction with index 1.
     */
    suspend fun collect() {
        viewModel.eventFlow.flow.collect(
            EventCollectorAction(dialog, 1)
        )
    }
}
