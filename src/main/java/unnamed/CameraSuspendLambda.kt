/*
 * Holds a suspend lambda that runs SuspendTask.execute() in its coroutine scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

val cameraSuspendLambda: suspend CoroutineScope.() -> Unit = {
    SuspendTask.execute()
}
