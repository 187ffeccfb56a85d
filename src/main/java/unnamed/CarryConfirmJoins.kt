package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * The carry view model's pending work as a handle to wait on: the script/record job still
 * running (if any) is waited for, then the points estimate is brought up to date.
 */
fun VideoScriptViewModel.getJobHandle(): Deferred<Unit> = viewModelScope.async {
    generationJob?.join()
    updatePointsEstimate()
}

/** The points the chosen videos cost ([VideoScriptViewModel.estimatedPoints]), as the confirm page's load coroutine reads it. */
val VideoScriptViewModel.fragmentId: Long get() = estimatedPoints

/** Where the wizard was opened from: its channel strategy. */
val VideoScriptViewModel.source: AnalyticsSession get() = strategy

/** The strategy's channel (original commerce, hot replica, store visit). */
fun AnalyticsSession.value(): CarryChannel = getTransport()

/** [PointGuard.checkPointsAndProceedFromFragment] for this fragment. */
fun Fragment.checkPointsAndProceedFromFragment(requiredPoints: Long, source: String, onProceed: () -> Unit) =
    PointGuard.checkPointsAndProceedFromFragment(this, requiredPoints, source, onProceed)
