/*
 * Wraps one suspend call to ScopedFlowCollector.emit with null.
 */
package unnamed

class EmitContinuation5(private val outer: ScopedFlowCollector) {

    suspend fun run() = outer.emit(null)
}
