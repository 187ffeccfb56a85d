package unnamed

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * The exception handler of the subscribe library's main-scope launches (handleUI's form): a failure
 * goes to [error]; with a null [error] it is dropped.
 */
class ProductExceptionHandler(
    private val error: ((Throwable) -> Unit)?
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        error?.invoke(exception)
    }
}
