/*
 * Calls the owner's generateVideoFile with two nulls and returns its result.
 */
package unnamed

class TtsVideoFileTask(private val owner: TtsManager) {
    suspend fun invokeSuspend(): Any? {
        return owner.generateVideoFile(null, null)
    }
}
