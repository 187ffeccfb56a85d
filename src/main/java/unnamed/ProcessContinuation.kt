package unnamed

internal class ProcessContinuation(
    private val runner: VideoScriptConfig
) {
    /**
     * Calls signIn with both arguments null.
     */
    suspend fun run() = runner.signIn(null, null)
}
