package unnamed

import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import kotlinx.coroutines.flow.MutableStateFlow

/** What the result page renders: the task row and its pages (from the task's detail). */
data class AiPptResultUiState(
    val task: PptTaskEntity,
    val pages: List<PageItem> = emptyList(),
)

/** The result page's state in the activity's view model; null until the page has its task. */
class AiPptResultStateHolder {
    val uiState = MutableStateFlow<AiPptResultUiState?>(null)
}
