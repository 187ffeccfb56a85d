/*
 * Collects the wrapped ScopedFlow with a null argument and returns the result.
 */
package unnamed

internal class CollectFlowContinuation2(
    private val flow: ScopedFlow,
) {
    suspend fun run(): Any? = flow.collect(null)
}
