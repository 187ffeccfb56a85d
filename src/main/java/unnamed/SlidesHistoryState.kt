package unnamed

/** Load state of the slides chat history. */
sealed class SlidesHistoryState {
    /** No history load is running. */
    object Idle : SlidesHistoryState()
}
