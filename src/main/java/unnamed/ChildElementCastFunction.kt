/*
 * A singleton function that narrows a coroutine context element to ChildCoroutineElement, or
 * returns null for an element of any other type.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

object ChildElementCastFunction : (CoroutineContext.Element) -> ChildCoroutineElement? {

    override fun invoke(element: CoroutineContext.Element): ChildCoroutineElement? {
        return element as? ChildCoroutineElement
    }
}
