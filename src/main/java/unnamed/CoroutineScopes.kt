package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlin.coroutines.CoroutineContext

/**
 * The scope type the app's managers keep: kotlinx.coroutines' CoroutineScope.
 */
typealias AppScope = CoroutineScope

/**
 * Making, running and cancelling coroutine scopes, on kotlinx.coroutines (the callers reach the
 * same helpers under several names).
 */
object CoroutineScopes {

    /**
     * A scope on [context]; a context without a Job gets one, so the scope can be cancelled.
     */
    fun AppScopeWithContext(context: CoroutineContext): AppScope = CoroutineScope(context)

    fun newScope(context: CoroutineContext): AppScope = AppScopeWithContext(context)

    fun create(context: CoroutineContext): AppScope = AppScopeWithContext(context)

    /**
     * A main-thread scope whose children fail independently.
     */
    fun Default(): AppScope = MainScope()

    fun newDefaultScope(): AppScope = Default()

    /**
     * Cancels [scope]; a scope without a job throws IllegalStateException.
     */
    fun cancel(scope: CoroutineScope) {
        scope.cancel()
    }

    fun cancelScope(scope: CoroutineScope) = cancel(scope)

    /**
     * Runs [block] in a child scope and returns once it and all its children are done.
     */
    suspend fun <R> launch(block: suspend CoroutineScope.() -> R): R = coroutineScope(block)

    suspend fun <R> runInScope(block: suspend CoroutineScope.() -> R): R = coroutineScope(block)

    /**
     * A scope with no job counts as active.
     */
    fun isActive(scope: CoroutineScope): Boolean = scope.isActive

    fun isScopeActive(scope: CoroutineScope): Boolean = isActive(scope)
}
