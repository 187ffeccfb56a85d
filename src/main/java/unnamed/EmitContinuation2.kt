/*
 * Suspends on the dispatcher's emit with a null value and returns whatever emit yields.
 */
package unnamed

class EmitContinuation2(private val emitter: EmitDispatcher) {
    suspend fun invokeSuspend(): Any? = emitter.emit(null)
}
