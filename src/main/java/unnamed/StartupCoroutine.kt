package unnamed

class StartupCoroutine {

    /**
     * Delegates entirely to restartRefresh with false.
     */
    suspend fun run() {
        UserSessionManager.restartRefresh(false)
    }
}
