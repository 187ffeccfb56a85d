/*
 * Waits two minutes, then switches the task record to polling, but only if the calling scope is
 * still active.
 */
package unnamed

import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope

class DelayedCheckLambda(
    val target: TaskRecord
) {
    suspend fun execute(scope: CoroutineScope) {
        Coroutines.delay(120_000L)
        if (!CoroutineScopes.isScopeActive(scope)) {
            return
        }
        val logHelper = LogHelper
        PptTaskPoller.switchToPoll(target)
    }
}
