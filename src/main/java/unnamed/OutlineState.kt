package unnamed

/** State an outline card shows: still streaming in, finished, or failed. */
enum class OutlineState {
    STREAMING,
    SUCCESS,
    FAILED,
}
