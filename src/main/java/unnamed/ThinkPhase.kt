package unnamed

/** Where a reply's thinking block stands: still streaming, finished, or cut off before the end. */
enum class ThinkPhase {
    RUNNING,
    DONE,
    INTERRUPTED,
}
