/*
 * Suspends until the owner's lifecycle is RESUMED, or continues at once if it already is. It then
 * launches DelayedHostLambda, with a null second argument, in that lifecycle's scope.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed

class LifecycleResumeLambda(private val owner: DelayedHost) {
    /**
     * 等待生命周期进入 RESUMED 后在 lifecycleScope 中启动任务；
     * 已处于 RESUMED 时立即启动。
     */
    suspend fun invoke() {
        val lifecycleOwner = owner.lifecycleOwner
        val lifecycle = lifecycleOwner.lifecycle
        lifecycle.withResumed {
            CoroutineLauncher.launch(lifecycleOwner.lifecycleScope, block = DelayedHostLambda(owner, null))
        }
    }
}
