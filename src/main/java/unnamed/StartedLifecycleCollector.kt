package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

/**
 * 在 STARTED 生命周期状态下启动协程收集器。
 *
 * 使用 repeatOnLifecycle API，进入 STARTED 状态时启动收集协程，
 * 低于 STARTED 状态时自动取消。
 */
suspend fun SlidesPreviewActivity.collectWhileStarted() {
    // Suspends until the owner is destroyed. Each return to STARTED begins a fresh collect.
    lifecycleOwner().repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch {
            viewModel.slidersPosition.collect { onSlidePositionChanged(it) }
        }
    }
}
