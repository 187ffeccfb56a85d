/*
 * Hides the owner's loading layout once this suspend call finishes. If the last update was less
 * than 800 ms ago, it first runs a DelayLambda on the main dispatcher.
 */
package unnamed

import android.view.View
import kotlin.math.abs

class HideLoadingLayoutLambda(private val owner: ModelChoiceFragment) {
    suspend fun invoke() {
        // 计算与上次更新的时间差
        val elapsed = abs(System.currentTimeMillis() - owner.lastUpdateTime)
        // 如果时间差小于800毫秒
        if (elapsed < 800) {
            // 切换到 mainDispatcher 执行 DelayLambda
            CoroutineLauncher.withDispatcher(AppDispatchers.mainDispatcher, DelayLambda(elapsed))
        }
        // 隐藏加载布局
        val binding = owner.binding
        // When the owner's binding is null, nothing is hidden.
        if (binding != null) {
            val loadingLayout: View = binding.loadingLayout
            loadingLayout.visibility = View.GONE
        }
    }
}
