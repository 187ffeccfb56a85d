/*
 * Calls the owner's handle with zero and returns its result.
 */
package unnamed

class OwnerContinuation10(private val owner: OwnerHandler) {
    suspend fun invokeSuspend(): Any? {
        return owner.handle(0)
    }
}
