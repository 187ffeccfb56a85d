package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

/**
 * Runs StateFlowCollectLambda for this fragment whenever the owner is STARTED and cancels it below
 * that state.
 */
internal suspend fun ClawAutomationFragment.launchAutomationCollection(owner: LifecycleOwner) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED, StateFlowCollectLambda(this, null))
}
