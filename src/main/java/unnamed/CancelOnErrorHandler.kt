/*
 * An error callback that cancels the wrapped call whenever any throwable is passed to it.
 */
package unnamed

class CancelOnErrorHandler(
    private val mode: Int,
    private val call: CancellableCall
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        call.cancel()
    }
}
