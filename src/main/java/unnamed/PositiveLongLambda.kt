/*
 * Suspending predicate that is true only for Long values strictly above zero.
 */
package unnamed

internal class PositiveLongLambda : suspend (Long) -> Boolean {
    override suspend fun invoke(value: Long): Boolean = value > 0L
}
