package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Folds one element into an accumulated [CoroutineContext]: a [ScopedElement]
 * contributes the element returned by [ScopedElement.release], any other
 * element is added as it is.
 */
object ContextFolder : (CoroutineContext, CoroutineContext.Element) -> CoroutineContext {
    override fun invoke(context: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        // The accumulated context is suited to fold(). Because of +, a later element replaces an
        // earlier one with the same key.
        return if (element is ScopedElement) {
            context + element.release()
        } else context + element
    }
}
