/*
 * Stores the resumed result, sets the sign bit of resultFlags, and then calls queryWithFallback
 * with null arguments and a zero offset.
 */
package unnamed

class FetchContinuation5(private val repository: ActionDispatcher) {
    private var result: Any? = null
    private var resultFlags: Int = 0
    private var rawOffset: Long = 0L

    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        resultFlags = resultFlags or Int.MIN_VALUE
        return repository.queryWithFallback(null, null, null, 0L)
    }
}
