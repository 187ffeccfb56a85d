/*
 * Runs CallbackInvokeLambda for the reporter in the given coroutine context, then passes a
 * non-null result to body, or calls extra otherwise.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal suspend fun CollectResultTask(
    coroutineContext: CoroutineContext,
    appLogReporter: AppLogReporter
) {
    val result = runInContext(
        coroutineContext,
        CallbackInvokeLambda(appLogReporter)
    )
    if (result != null) {
        val body = appLogReporter.body
        if (body != null) {
            body.invoke(result)
            return
        }
    }
    // Reached when the result is null or body is unset, so extra never runs together with body.
    appLogReporter.extra?.invoke()
}
