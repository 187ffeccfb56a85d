/*
 * Suspend block that runs UserSessionManager.fetchUserInfo and returns its result.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

val suspendTaskLambda2: suspend CoroutineScope.() -> Any? = { UserSessionManager.fetchUserInfo() }
