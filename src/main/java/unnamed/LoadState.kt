package unnamed

/**
 * Load state of a claw settings page's content (memory, model list): not asked yet, loading,
 * loaded, or failed. Callers branch on this declaration order.
 */
enum class LoadState {
    IDLE,
    LOADING,
    LOADED,
    FAILED
}
