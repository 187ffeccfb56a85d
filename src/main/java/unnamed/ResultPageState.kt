package unnamed

/** How a result page row shows: its picture (READY), or the skeleton while it is pending or has no page yet. */
enum class ResultPageState {
    READY,
    PENDING,
    PLACEHOLDER
}
