/*
 * Suspends while it emits the value 0 on the owner's eventChannel.
 */
package unnamed

internal class EmitZeroCoroutine(
    private val owner: ModeViewModel,
) {
    suspend fun run() {
        owner.eventChannel.emit(0)
    }
}
