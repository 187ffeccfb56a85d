/*
 * Sets the shared counter back to zero each time it is invoked.
 */
package unnamed

import kotlin.jvm.internal.Ref

internal class ResetCounterLambda(
    private val counter: Ref.IntRef,
) : () -> Unit {
    override fun invoke() {
        counter.element = 0
    }
}
