package unnamed

suspend fun CoroutineScopeOwner.resumeSuspendLambda2() {
    // Passes false to restartRefresh; the receiver is never used.
    UserSessionManager.restartRefresh(false)
}
