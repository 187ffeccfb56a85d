package unnamed

import android.content.Intent
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Store of the claw SSE preview page (debug, ViewBindingPage variant 0): the timeline rebuilt from
 * the recorded stream in assets/claw/sse_result.txt.
 */
class FlowState : ViewModel() {
    val uiState = MutableStateFlow<UiState3>(UiState3.Loading)

    /** What the page collects (HiddenFlowCollector): the same state flow. */
    val state = Holder(uiState)

    class Holder(val flow: MutableStateFlow<UiState3>)

    /**
     * Rebuilds the timeline and publishes it. The page is opened without extras (the recorded
     * stream is an asset), so the intent only identifies the opening.
     */
    suspend fun loadPreview(intent: Intent) {
        LoadListCoroutine(this).load()
    }
}
