/*
 * A shared no-argument factory, INSTANCE, whose each call builds a new SolveProblemAdapter.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class SolveProblemAdapterFactory(arity: Int) : Lambda<Any?>(arity), Function0<Any?> {
    override fun invoke(): Any? {
        return SolveProblemAdapter()
    }

    companion object {
        @JvmField
        val INSTANCE = SolveProblemAdapterFactory(0)
    }
}
