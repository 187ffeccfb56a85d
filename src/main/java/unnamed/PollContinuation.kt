@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * This holds the suspended state of one poll call. When poll returns a value instead of
 * suspending, the parent continuation is resumed with it.
 */
class PollContinuation(private val sourceOwner: AiPptViewModel, continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {

    // Re-enters the suspended poll with this continuation; the real arguments come from the saved state.
    override fun invokeSuspend(result: Result<Any?>): Any? =
        (sourceOwner::poll as Function2<Long, Continuation<Any?>, Any?>).invoke(0L, this)
}
