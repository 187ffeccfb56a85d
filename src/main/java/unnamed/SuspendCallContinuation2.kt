/*
 * Calling this suspends on the owner's signIn with both arguments null.
 */
package unnamed

class SuspendCallContinuation2(private val owner: VideoScriptConfig) {
    suspend operator fun invoke() {
        owner.signIn(null, null)
    }
}
