/*
 * Context fold step that counts ChatCoroutineElement entries; a zero count returns the element.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

val CounterFoldLambda = { count: Any?, element: CoroutineContext.Element ->
    if (element is ChatCoroutineElement) (count as? Int ?: 1).let { if (it == 0) element else it + 1 } else count
}
