/*
 * Runs collectStates whenever owner is at least STARTED, cancels it below STARTED, and suspends
 * until owner is destroyed.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

suspend fun collectLifecycle(
    owner: LifecycleOwner,
    collector: CarryTalentManageActivity,
) = owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
    collector.collectStates()
}
