package unnamed

/**
 * The scope the app's suspend blocks run in: kotlinx.coroutines' CoroutineScope.
 */
typealias TaskScope = kotlinx.coroutines.CoroutineScope
