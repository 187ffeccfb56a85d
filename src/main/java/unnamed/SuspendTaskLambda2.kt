package unnamed

/**
 * Returns whatever fetchUserInfo returns. The receiver scope is not used.
 */
val suspendTaskLambda2: suspend CoroutineScopeOwner.() -> Any? = { UserSessionManager.fetchUserInfo() }
