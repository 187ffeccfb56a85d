/*
 * Starts the model sync and the gray check concurrently in this scope and returns only after both
 * finish; forceRefresh goes only to the sync.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.ModelLoadCoroutine2(forceRefresh: Boolean) {
    val modelsDeffAsync =
        CoroutineLauncher.async(this) { SyncTaskCoroutine2(forceRefresh)() }
    val configsDeffAsyncsDeffAsync =
        CoroutineLauncher.async(this) { GrayCheckCoroutine()() }
    modelsDeffAsync.await()
    configsDeffAsyncsDeffAsync.await()
}
