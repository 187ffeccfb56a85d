package unnamed

import kotlin.coroutines.CoroutineContext

// Moved out of ExceptionHandlerElement: kind 1 (the AppLogReporter target), which no file constructs and
// which reads AppLogReporter.callback, a member no file holds; kept here unchanged, out of the build.
object ExceptionHandlerElementUnwired {

    class Kind1(private val kind: Int, private val target: Any) {
        constructor(appLogReporter: AppLogReporter) : this(1, appLogReporter)

        fun handleException(context: CoroutineContext, exception: Throwable) {
            when (kind) {
                // Nothing runs when the reporter's callback is null.
                1 -> (target as AppLogReporter).callback?.invoke(exception)
            }
        }
    }
}
