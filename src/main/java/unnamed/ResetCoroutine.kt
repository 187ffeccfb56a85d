/*
 * A suspend block that runs PreloadManager.initPlanData() when invoked with a scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ResetCoroutine :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        PreloadManager.initPlanData()
    }
}
