/*
 * Runs execute() while holding the worker's mutex and returns its result.
 */
package unnamed

import kotlinx.coroutines.sync.withLock

private suspend fun Worker.guardedLock(): Int {
    val mutex = mutex
    mutex.withLock {
        return execute()
    }
}
