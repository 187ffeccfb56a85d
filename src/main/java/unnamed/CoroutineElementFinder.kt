package unnamed

import kotlin.coroutines.CoroutineContext

/** Keeps the first [ChatCoroutineElement] met while folding a context. */
internal object CoroutineElementFinder : (ChatCoroutineElement?, CoroutineContext.Element) -> ChatCoroutineElement? {
    override operator fun invoke(
        acc: ChatCoroutineElement?,
        elem: CoroutineContext.Element
    ): ChatCoroutineElement? {
        // Once an element is held, the accumulator is returned unchanged, so later matches never
        // replace the first.
        return acc ?: if (elem is ChatCoroutineElement) elem else null
    }
}
