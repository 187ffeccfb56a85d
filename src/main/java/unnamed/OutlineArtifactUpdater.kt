/*
 * Writes the draft artifact through the view model's repository, wrapped in runOperation under the
 * label updateArtifactData.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptOutline

class OutlineArtifactUpdater(
    private val viewModel: AiPptViewModel,
    private val artifact: PptDraftState,
    private val outlineId: Long,
    private val topic: String,
    private val outline: PptOutline,
) {
    suspend fun invoke() {
        val repository = viewModel.repository
        repository.runOperation("updateArtifactData") {
            repository.updateArtifactData(artifact)
        }
    }
}
