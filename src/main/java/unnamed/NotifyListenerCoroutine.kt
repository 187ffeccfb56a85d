/*
 * Hands the model list, which may be null, to the owner's appender, and does nothing while no
 * appender is set.
 */
package unnamed

internal class NotifyListenerCoroutine(
    private val owner: MediaCursorReader,
    private val models: ArrayList<Any>?,
) {
    suspend fun run() {
        owner.appender?.addMedias(models)
    }
}
