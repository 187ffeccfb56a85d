/*
 * Each time the owner reaches STARTED, runs a LifecycleCollector2 built from the owner and the
 * syncer, and cancels it when the owner falls below STARTED.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class RepeatOnStartedLambda2(
    val owner: LifecycleOwner,
    val block: AttachmentSyncer,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.repeatOnLifecycle(block = LifecycleCollector2(owner, block, null), state = Lifecycle.State.STARTED)
    }

}
