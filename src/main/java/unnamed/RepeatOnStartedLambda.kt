/*
 * Every time the owner reaches STARTED, this runs a new collection for the settings page. Stopping
 * cancels that collection, and invoke suspends until the owner is destroyed.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

/** 挂起动作：持有 LifecycleOwner 与设置页，在 STARTED 状态下重复执行收集。 */
class RepeatOnStartedLambda(
    private val lifecycleOwner: LifecycleOwner,
    private val block: ClawSettingsActivity2,
) {
    suspend operator fun invoke() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            FlowCollectLambda9(block).invoke()
        }
    }
}
