package unnamed

suspend fun syncTask() {
    // This only forwards to restartRefresh with false and adds no handling of its own.
    UserSessionManager.restartRefresh(false)
}
