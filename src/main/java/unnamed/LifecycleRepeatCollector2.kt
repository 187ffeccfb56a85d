package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

// Runs the collector each time the owner reaches STARTED.
class LifecycleRepeatCollector2(
    val owner: LifecycleOwner,
    val ctx: ClawSettingsActivity2,
) {
    suspend fun collect() {
        // Suspends until destroyed. The block is cancelled below STARTED and rerun on return.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED, CollectorA(ctx))
    }
}
