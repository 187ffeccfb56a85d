/*
 * Collects the solve history UI state and toasts each non-blank status text; it returns at once
 * without a view model or flow holder.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner

suspend fun SolveHistoryFragment.collectSolveHistoryState(lifecycleOwner: LifecycleOwner) {
    val viewModelHolder = viewModel as SolveHistoryViewModel? ?: return
    val uiStateFlow = viewModelHolder.flowHolder ?: return
    uiStateFlow.flow.collect { state ->
        state.statusText?.let { statusText ->
            if (statusText.isNotBlank()) {
                showToast(statusText)
            }
        }
    }
}
