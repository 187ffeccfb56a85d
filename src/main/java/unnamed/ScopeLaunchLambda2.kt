/*
 * Calls Job_oneEvent twice on this scope and returns the second result.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.launchAll(): Any? {
    Job_oneEvent(this, null, null, CallbackFlowJob(2, null), 3)
    return Job_oneEvent(this, null, null, ScopeLaunchLambda1(2, null), 3)
}
