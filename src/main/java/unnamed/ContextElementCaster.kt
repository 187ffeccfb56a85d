/*
 * Casts a coroutine context element to TargetContextElement, giving null for any other element.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

object ContextElementCaster : Function1<CoroutineContext.Element, TargetContextElement?> {
    override fun invoke(it: CoroutineContext.Element): TargetContextElement? = it as? TargetContextElement
}
