/*
 * Waits out the rest of an 800 ms span: with 300 ms elapsed, it waits 500.
 */
package unnamed

internal suspend fun delayLambda(elapsedMs: Long) {
    val remaining = 800 - elapsedMs
    Coroutines.delay(remaining)
}
