/*
 * A fold step over a coroutine context's elements. Other elements pass through unchanged. Each
 * ThreadContextElement is applied to the current thread via updateThreadContext with
 * state.oldState. The value it returns and the element itself go into the same slot of the two
 * parallel arrays, and index then advances. Example: with two such elements, slots 0 and 1 are
 * filled and index ends at 2. Both arrays must have room for every such element in the context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

object ThreadContextCollector : Function2<ThreadContextState, CoroutineContext.Element, ThreadContextState> {
        override fun invoke(state: ThreadContextState, element: CoroutineContext.Element): ThreadContextState {
            if (element is ThreadContextElement<*>) {
                val old = element.updateThreadContext(state.oldState)
                val index = state.index
                val values = state.values
                values[index] = old
                state.index = index + 1
                @Suppress("UNCHECKED_CAST")
                state.elements[index] = element as ThreadContextElement<Any?>
            }
            return state
        }
    }
