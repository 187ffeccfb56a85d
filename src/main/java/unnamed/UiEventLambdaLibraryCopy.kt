package unnamed

import kotlin.coroutines.CoroutineContext

// Library internals moved out of UiEventLambda (the channel undelivered-element case 14, the
// coroutine error-report case 15 and its constructor): nothing in the app calls them; they need
// library-internal classes no file holds. Kept here unchanged, out of the build.
object UiEventLambdaLibraryCopy {

    class UiEventLambda(
        val receiver: Any?,
        val payload: Any?,
        val caseId: Int,
        val callback: Any?
    ) {
    /**
     * Maps to case 15: o becomes receiver, context becomes payload and function becomes callback.
     * Case 15 ends in the error-reporting branch of invoke(Throwable).
     */
    constructor(function: Function1<*, *>, o: Any?, context: CoroutineContext) : this(
        o,
        context,
        15,
        function
    )

    fun invoke(p1: Any?) {
        when (caseId) {
            else -> {
                invoke(p1 as Throwable)
            }
        }
    }

    fun invoke(e: Throwable) {
        when (caseId) {
            14 -> {
                if (receiver !== SentinelHolder.closedMarker) {
                    val onUndelivered = (payload as ChannelOwner).onUndeliveredElement
                    callback.castNullAny()
                    throw NullPointerException()
                }
            }

            else -> {
                // A null result means nothing to report. Only a non-null report is passed on,
                // together with the payload context.
                val r: ErrorReport? = CoroutineLauncher.callCatching(
                    callback as Function1<*, *>,
                    receiver,
                    null
                )
                if (r != null) {
                    ErrorReporter2.handle(payload as CoroutineContext, r)
                }
            }
        }
    }
    }
}
