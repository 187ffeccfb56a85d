/*
 * Saves and restores thread-local values carried by coroutine context elements.
 * prepareThreadContext counts the elements and returns a token: a marker when there are none, a
 * holder of old values, or the result of updating one element. updateThreadContext takes that
 * token back and restores the saved values.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element

internal object ThreadContextUtils {

    private val threadStateCounter: Function2<Int, Element, Int> = CounterFoldLambda

    private val threadElementFinder: Function2<Any?, Element, Any?> = CoroutineElementFinder.instance

    private val threadStateCreator: Function2<ThreadStateHolder, Element, ThreadStateHolder> = ThreadContextCollector

    /**
     * Folds from 0 using the counter to tally thread-context elements.
     */
    internal fun countThreadStates(context: CoroutineContext): Any = context.fold(
        initial = 0,
        operation = threadStateCounter
    )!!

    internal fun updateThreadContext(context: CoroutineContext, p1: Any?) {
        // The marker means nothing was saved, so nothing is restored.
        if (p1 === noThreadElements) return
        when (p1) {
            is ThreadStateHolder -> {
                val elements = p1.elements
                // Restores in reverse order of collection, so the last element changed is undone
                // first.
                var index = elements.size - 1
                while (index >= 0) {
                    val elem = elements[index]
                    val tmp = p1.values[index]
                    (elem as ThreadLocalElement).restoreValue(tmp)
                    index--
                }
            }
            else -> {
                // A single saved value belongs to the one element the finder fold returns.
                val element = context.fold(
                    initial = null,
                    operation = threadElementFinder
                ) as ThreadLocalElement
                element.restoreValue(p1)
            }
        }
    }

    internal fun prepareThreadContext(context: CoroutineContext, p1: Any?): Any? {
        var p1 = p1
        // A null token makes the method count the elements itself.
        if (p1 == null) p1 = countThreadStates(context)
        return when {
            p1 == 0 -> noThreadElements
            // Any other count builds a holder that the fold fills; a non-Int token is cast to an
            // element and updated directly.
            p1 is Int -> context.fold(
                initial = ThreadStateHolder(context, p1),
                operation = threadStateCreator)
            else -> (p1 as ThreadLocalElement).updateThreadContext(context)
        }
    }

    private val noThreadElements: Failure4 = Failure4("NO_THREAD_ELEMENTS", 1)
}
