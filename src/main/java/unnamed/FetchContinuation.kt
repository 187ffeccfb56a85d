/*
 * Calls owner.loadSessionItems(null) and returns whatever it yields.
 */
package unnamed

class FetchContinuation(val owner: SessionListLoader) {
    suspend fun invokeSuspend(): Any? {
        return owner.loadSessionItems(null)
    }
}
