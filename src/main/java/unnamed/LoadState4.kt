package unnamed

/**
 * Load state of a history session's rounds; START marks a session whose load has not begun.
 */
enum class LoadState4 {
    IDLE,
    START,
    LOADING,
    SUCCESS,
    FAILED
}
