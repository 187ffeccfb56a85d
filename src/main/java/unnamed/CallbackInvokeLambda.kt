/*
 * Invokes the holder's callback as a suspend function; a null callback gives null.
 */
package unnamed

internal class CallbackInvokeLambda(
    private val holder: AppLogReporter
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun run() = (holder.callback as (suspend () -> Any?)?)?.invoke()
}
