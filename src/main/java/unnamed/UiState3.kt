package unnamed

import com.solrodor.kmzs.bean.ClawTimelineItem

/** State of the claw SSE preview page: the timeline rebuilt from the recorded stream. */
sealed class UiState3 {
    abstract val items: List<ClawTimelineItem>

    /** Nothing loaded yet. */
    object Loading : UiState3() {
        override val items: List<ClawTimelineItem> get() = emptyList()
    }

    data class Success(override val items: List<ClawTimelineItem>) : UiState3()
}
