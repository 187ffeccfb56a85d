package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Coroutine exception handler that forwards failures to the owner selected by [kind]. */
class ExceptionHandlerElement private constructor(
    private val kind: Int,
    private val target: Any
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    /**
     * Each constructor fixes kind, so the casts in handleException match the target.
     */
    constructor(mediaManager: MediaFolderLoader) : this(2, mediaManager)

    constructor(lambdaHolder: LambdaHolder) : this(0, lambdaHolder)

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        when (kind) {
            // Nothing runs when this lambda is null.
            0 -> (target as LambdaHolder).secondLambda?.invoke(exception)
            else -> {
                // Report an empty result so the loader does not wait forever
                (target as MediaFolderLoader).job?.addMedias(ArrayList())
                val cancelled = exception is CancellationException
            }
        }
    }
}
