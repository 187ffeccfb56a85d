package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

class RepeatOnLifecycleCollector4(
    private val owner: LifecycleOwner,
    private val flow: ClawSettingsActivity2
) : suspend (LaunchScope) -> Unit {

    override suspend fun invoke(scope: LaunchScope) {
        // Collects while at least STARTED, restarting each time; suspends until the owner is
        // destroyed.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED, CollectFlowLambda7(flow))
    }
}
