/*
 * Each time the owner reaches STARTED, runs CollectLifecycleAction for the given
 * ClawIntroActivity2 and cancels it when the owner falls below STARTED; invoke returns only once
 * the owner is destroyed.
 */
package unnamed

import com.solrodor.kmzs.business.claw.ClawIntroActivity2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class LifecycleStartedCollector3(
    val lifecycleOwner: LifecycleOwner,
    val collectBlock: ClawIntroActivity2
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, CollectLifecycleAction(collectBlock))
    }
}
