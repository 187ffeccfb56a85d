/*
 * Stateless factory function that builds a new SolveProblemAdapter on every call, shared through
 * one static instance.
 */
package unnamed

class DefaultFactoryLambda : () -> SolveProblemAdapter {

    override fun invoke(): SolveProblemAdapter {
        return SolveProblemAdapter()
    }

    companion object {
        @JvmField
        val INSTANCE = DefaultFactoryLambda()
    }
}
