/*
 * Fold step over coroutine context elements: once any element is a ScopedElement, the result stays
 * true.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

/** 用于 fold：已命中或当前上下文元素为 [ScopedElement] 时返回 true。 */
public object ChainPredicate : ((Boolean, CoroutineContext.Element) -> Boolean) {
    override fun invoke(hasBefore: Boolean, element: CoroutineContext.Element): Boolean =
        hasBefore || element is ScopedElement
}
