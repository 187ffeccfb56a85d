/*
 * Runs block and discards any Throwable it throws, so callers never see failures.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.safeRun(tag: String, block: suspend () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        // Failures are ignored
    }
}
