package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * Installs and removes the thread-local state of a coroutine context's ThreadContextElements
 * around code that runs the coroutine directly on the current thread.
 */
object ThreadContextHelper {
    /**
     * Installs every ThreadContextElement of [context] on this thread and returns the previous
     * states, to be handed to [restoreContext]. [countOrElement] is not needed here.
     */
    @JvmStatic
    fun updateContext(context: CoroutineContext, countOrElement: Any?): Any? {
        val states = ArrayList<Pair<ThreadContextElement<Any?>, Any?>>()
        context.fold(Unit) { _, element ->
            if (element is ThreadContextElement<*>) {
                @Suppress("UNCHECKED_CAST")
                val threadElement = element as ThreadContextElement<Any?>
                states.add(threadElement to threadElement.updateThreadContext(context))
            }
        }
        return states
    }

    /** Puts back the states [updateContext] returned, in reverse order. */
    @JvmStatic
    fun restoreContext(context: CoroutineContext, oldState: Any?) {
        @Suppress("UNCHECKED_CAST")
        val states = oldState as? List<Pair<ThreadContextElement<Any?>, Any?>> ?: return
        for ((element, state) in states.asReversed()) {
            element.restoreThreadContext(context, state)
        }
    }
}
