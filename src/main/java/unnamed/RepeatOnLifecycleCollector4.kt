/*
 * Suspending block that runs CollectFlowLambda7 over the activity while the owner is at least
 * STARTED. The work is cancelled when the lifecycle drops below STARTED and restarted each time it
 * is STARTED again.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class RepeatOnLifecycleCollector4(
    private val owner: LifecycleOwner,
    private val flow: ClawSettingsActivity2
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED, CollectFlowLambda7(flow))
    }
}
