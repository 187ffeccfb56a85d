/*
 * Flow collector that pushes analysis state and progress into a FloatWindowService's floating
 * views, with kind choosing the branch. Kinds 0 and 1 ignore the emitted value, re-read the
 * holder's current uiState and hand it to updateAnalyzingState. Kind 1 then suspends for 100 ms,
 * which holds up the next emission. Any other kind treats the value as a progress number.
 */
package unnamed

import android.widget.TextView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.solvequestion.FloatWindowService
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class FloatWindowStateCollector(
    val service: FloatWindowService,
    val viewModelHolder: SessionManagerMultiSolve,
    val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val currentScreen = viewModelHolder.uiState.value
                service.updateAnalyzingState(currentScreen)
            }

            1 -> {
                val currentScreen = viewModelHolder.uiState.value
                service.updateAnalyzingState(currentScreen)
                delay(100)
            }

            else -> {
                // Throws ClassCastException if the value is not a Number; a Float such as 42.7 is
                // truncated to 42.
                val progress = (value as Number).toInt()
                // With no float view the label update is skipped, but the progress is still
                // reported.
                val statusView = service.floatView?.findViewById<TextView>(R.id.tvLoadingStatus)
                statusView?.text = service.getString(R.string.str_float_analyzing, progress)
                service.reportProgress(progress)
                val currentScreen = viewModelHolder.uiState.value
                // The bar hint shows the same progress text only when barMode is 1, the bar view
                // exists and the current screen is still analyzing.
                if (
                    service.barMode == 1 &&
                    service.barView != null &&
                    FloatWindowService.isAnalyzing(currentScreen)
                ) {
                    val hintView = service.barView?.findViewById<TextView>(R.id.tvBarHint)
                    hintView?.text = service.getString(R.string.str_float_analyzing, progress)
                }
            }
        }
    }
}
