/*
 * Collects the sheet view model's state flow with a SheetFlowCollector for as long as the calling
 * coroutine runs, suspending until it is cancelled.
 */
package unnamed

import com.solrodor.kmzs.business.claw.history.ClawHistoryBottomSheet
import kotlinx.coroutines.CoroutineScope

class ClawHistoryCollectLambda(
    private val sheet: ClawHistoryBottomSheet
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val holder = sheet.viewModel.stateHolder
        holder.flow.collect(SheetFlowCollector(12, sheet))
    }
}
