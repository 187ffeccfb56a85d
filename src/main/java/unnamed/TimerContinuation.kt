/*
 * Calling this suspends on the repository's deleteRecord with argument 0.
 */
package unnamed

class TimerContinuation(private val owner: CarryVideoRepository) {
    suspend operator fun invoke() {
        owner.deleteRecord(0)
    }
}
