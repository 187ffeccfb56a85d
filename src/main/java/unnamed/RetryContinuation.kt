package unnamed

/**
 * 协程续体：恢复时以 0 重新调用 [VideoSessionManager.load]。
 */
class RetryContinuation(
    private val self: VideoSessionManager
) {
    suspend fun invokeSuspend(): Any? {
        // Restarts loading from 0 and returns whatever load produces.
        return self.load(0L)
    }
}
