/*
 * Runs the history sheet's collecting block whenever the sheet's view lifecycle is at least
 * STARTED, cancels it below that, and suspends until the view is destroyed.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.solrodor.kmzs.business.claw.history.ClawHistoryBottomSheet
import kotlinx.coroutines.CoroutineScope

class ClawHistoryLifecycleCollector(val sheet: ClawHistoryBottomSheet) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sheet.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, ClawHistoryCollectLambda(sheet))
    }
}
