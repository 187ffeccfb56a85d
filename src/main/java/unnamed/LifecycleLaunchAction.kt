/*
 * Launches a coroutine in the owner's lifecycleScope, SyncTaskLambda for type 0 and
 * StartupCoroutine otherwise, then cancels target through ScopeFactory; the new job runs in
 * lifecycleScope, not in target.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

class LifecycleLaunchAction(val owner: VideoSessionManager, val target: CoroutineScope, val actionType: Int) : Function0<Unit> {
    override fun invoke(): Unit {
        when (actionType) {
            0 -> {
                CoroutineLauncher.launch(owner.lifecycleOwner.lifecycleScope, null, null, SyncTaskLambda(2, null), 3)
                ScopeFactory.cancelScope(target)
            }
            else -> {
                CoroutineLauncher.launch(owner.lifecycleOwner.lifecycleScope, null, null, StartupCoroutine(2, null), 3)
                ScopeFactory.cancelScope(target)
            }
        }
    }
}
