/*
 * Collects the result view model's UI state stream and renders each emitted state on the fragment.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.result.AiPptResultFragment

class AiPptResultCollector(
    private val fragment: AiPptResultFragment,
) {
    suspend fun invoke() {
        fragment.viewModel.stateHolder.uiState.collect { ui ->
            fragment.render(ui)
        }
    }

}
