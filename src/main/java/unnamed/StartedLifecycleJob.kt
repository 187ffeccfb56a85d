/*
 * Runs StateCollectSuspend for the settings activity each time the owner reaches STARTED and
 * cancels it when the owner falls below STARTED. It suspends until the lifecycle is destroyed.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun StartedLifecycleJob(
    lifecycleOwner: LifecycleOwner,
    host: ClawSettingsActivity2
) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, StateCollectSuspend(host))
}
