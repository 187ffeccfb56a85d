/*
 * Holds a suspend block and runs it again on each run call.
 */
package unnamed

class SuspendBlockWrapper(
    private val block: suspend () -> Any?
) {
    suspend fun run(): Any? = block()
}
