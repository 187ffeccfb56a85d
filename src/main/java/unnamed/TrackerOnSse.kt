package unnamed

/**
 * Effect carrying a task's state, progress and pages from one update.
 */
data class TrackerOnSse(
    val taskId: String,
    val state: Int,
    val progress: Int,
    val pages: List<InitstateUpdateBean>
) : UiEffect
