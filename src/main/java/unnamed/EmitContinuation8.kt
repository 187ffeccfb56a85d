/*
 * Calls the owner's emit with null and returns its result.
 */
package unnamed

class EmitContinuation8(private val owner: EmitOwner) {
    suspend fun invokeSuspend(): Any? {
        return owner.emit(null)
    }
}
