package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object CoroutineScopes {

    fun AppScopeWithContext(context: CoroutineContext): AppScope {
        // ExceptionHandler is added only when the context has no Job. A context with a Job is used
        // unchanged.
        return AppScope(if (context[Job] == null) context + ExceptionHandler(null) else context)
    }

    fun Default(): AppScope {
        return AppScope(DispatcherProvider() + AppDispatchers.Main)
    }

    fun cancel(scope: CoroutineScopeOwner) {
        // A scope without a job cannot be cancelled and throws IllegalStateException.
        val job = scope.coroutineContext[Job] as CoroutineJob?
            ?: throw IllegalStateException(
                ("Scope cannot be cancelled because it does not have a job: $scope").toString())
        job.cancelInternal(null)
    }

    suspend fun launch(block: suspend (CoroutineScopeOwner) -> Any?): Any? {
        // May return a result at once instead of suspending.
        return suspendCoroutineUninterceptedOrReturn { continuation ->
            val coroutine = CoroutineContinuation(continuation, continuation.context)
            CryptoHttpUtils.runWithContinuation(coroutine, coroutine, block)
        }
    }

    fun isActive(scope: CoroutineScopeOwner): Boolean {
        // A scope with no job counts as active.
        val job = scope.coroutineContext[Job] as CoroutineJob? ?: return true
        return job.isActive
    }
}
