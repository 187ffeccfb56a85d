/*
 * Runs a BatchJobBlock built from the five constructor values through
 * CoroutineLauncher.withContext, using CoroutineContexts.base combined with the IO dispatcher as
 * its context.
 */
package unnamed

internal class BatchJobCoroutine(
    private val mode: Reply,
    private val source: ChatSender,
    private val sessionId: Long,
    private val enabled: List<Boolean>,
    private val content: SlidesChatState,
) {
    /** Runs the batch job block in the combined context. */
    suspend fun run() {
        val context = CoroutineContexts.base + AppDispatchers.io
        CoroutineLauncher.withContext(context, BatchJobBlock(mode, source, sessionId, enabled, content, null))
    }
}
