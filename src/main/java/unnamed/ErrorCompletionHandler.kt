/*
 * Callback that releases the lock for the result's owner. Nonzero kinds first write that owner
 * into the lock's owner field through ownerUpdater.
 */
package unnamed

class ErrorCompletionHandler(private val owner: OwnedLock, private val result: CompletionResult, private val kind: Int) : (Throwable) -> Unit {

    override fun invoke(cause: Throwable) {
        when (kind) {
            0 -> owner.release(result.owner)
            else -> {
                OwnedLock.ownerUpdater.set(owner, result.owner)
                owner.release(result.owner)
            }
        }
    }

}
