package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * Folds context elements into a new context. [JH] elements that are still present in
 * [remaining] are merged and removed from it; the others are copied when [copyElement] is set.
 */
internal fun contextCopyFolder(
	remaining: Ref.ObjectRef<CoroutineContext>,
	copyElement: Boolean
): (CoroutineContext, CoroutineContext.Element) -> CoroutineContext = { result, element ->
	if (element !is JH) {
		result + element
	} else if (remaining.element[element.key] == null) {
		result + if (copyElement) element.C() else element
	} else {
		// Removing the key lets each JH key merge only once. Anything left in remaining was never
		// matched by this fold.
		remaining.element = remaining.element.minusKey(element.key)
		result + element.G()
	}
}
