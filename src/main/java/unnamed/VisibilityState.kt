package unnamed

/**
 * Whether a page is on screen, as [PageStateObserver] tracks it.
 */
enum class VisibilityState {
    VISIBLE,
    INVISIBLE,
}
