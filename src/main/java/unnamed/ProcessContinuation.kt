package unnamed

internal class ProcessContinuation(
    private val runner: VideoScriptConfig
) {
    /**
     * Calls signIn with both arguments empty.
     */
    suspend fun run() = runner.signIn("", "")
}
