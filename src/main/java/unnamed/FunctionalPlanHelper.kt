/*
 * Loads the functional plan group and keeps its plan-type-to-code map, the outcome and any error
 * message in shared volatile fields. loadFunctionalPlans checks loaded without the lock, then
 * again after taking the mutex. Concurrent callers therefore run the query once unless force is
 * set.
 */
package unnamed

import com.talmevan.kitcommon.log.LogHelper
import com.tools.pay.entity.FunctionalPlanGroup
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

object FunctionalPlanHelper {
    @Volatile
    var loaded: Boolean = false

    @Volatile
    var planTypeToCodeMap: Map<*, *>? = null

    @Volatile
    var querySucceeded: Boolean? = null

    @Volatile
    var errorMessage: String? = null

    val mutex = MutexFactory.create()

    init {
        CoroutineScope(SupervisorJob() + AppDispatchers.background)
    }

    suspend fun loadFunctionalPlans(force: Boolean) {
        if (loaded && !force) return
        mutex.lock()
        try {
            // Rechecked under the lock: a caller that waited while another finished loading
            // returns here.
            if (loaded && !force) return
            kotlin.runCatching<FunctionalPlanGroup?> {
                CoroutineLauncher.runOn(AppDispatchers.background) {
                    FunctionalPlanGroupLambda().run() as FunctionalPlanGroup?
                }
            }.onSuccess { result ->
                planTypeToCodeMap = result?.planTypeToCodeMap
                loaded = true
                querySucceeded = true
                errorMessage = null
                LogHelper.d("SubscribeAbHelper", "planTypeToCodeMap=${result?.planTypeToCodeMap}")
            }.onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
                planTypeToCodeMap = null
                // Failure also sets loaded, so later non-forced calls do not retry; querySucceeded
                // false tells the two outcomes apart.
                loaded = true
                querySucceeded = false
                errorMessage = throwable.message
                LogHelper.e("SubscribeAbHelper", "queryFunctionalPlanGroup failed: ${throwable.message}")
            }
        } finally {
            mutex.unlock(null)
        }
    }
}
