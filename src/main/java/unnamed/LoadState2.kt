package unnamed

/**
 * Load state of a home section (banner, models, recommend, history); the banner row branches on
 * this declaration order: loading, shown, failed.
 */
enum class LoadState2 {
    LOADING,
    SUCCESS,
    FAILED
}
