/*
 * Wraps one suspend call to CarryVideoRepository.fetchRecord with 0L.
 */
package unnamed

class DelayedCallContinuation(private val outer: CarryVideoRepository) {

    suspend fun run() = outer.fetchRecord(0L)
}
