package unnamed

/**
 * Shared factories and no-op callbacks of the home chat screen (HomeFragment2).
 */
object HomeDefaults {
    val shortcutAdapterFactory: () -> ShortcutAdapter = { ShortcutAdapter() }
    val shortcutMoreAdapterFactory: () -> ShortcutMoreAdapter = { ShortcutMoreAdapter() }

    /** A per-screen cache of values kept across view recreation. */
    val cachedInstanceFactory: () -> HashMap<String, Any> = { HashMap() }

    val emptyAction: () -> Unit = {}

    /** Run when the intention bubble starts sliding out. */
    val bubbleStartAction: () -> Unit = {}
}
