/*
 * Runs the fragment's UI-state collection each time the owner reaches STARTED and cancels it below
 * STARTED. The call suspends until the lifecycle is destroyed.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

/**
 * 生命周期感知的收集器
 * 生命周期至少处于 STARTED 时执行 [fragment] 的收集任务，低于该状态时取消
 */
suspend fun LifecycleOwner.collectWhenStarted(
    fragment: ClawWorkbenchFragment
) {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        fragment.collectUiState()
    }
}
