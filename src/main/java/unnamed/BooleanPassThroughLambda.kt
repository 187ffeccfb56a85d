/*
 * Suspending callable that returns its Boolean argument unchanged.
 */
package unnamed

internal class BooleanPassThroughLambda {
    suspend operator fun invoke(value: Boolean): Boolean = value
}
