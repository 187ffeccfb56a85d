package unnamed

/**
 * Chat session state shared across the app.
 */
object ChatSessionState {
    /**
     * Set once the splash has started its work.
     */
    @Volatile
    var ready: Boolean = false
}
