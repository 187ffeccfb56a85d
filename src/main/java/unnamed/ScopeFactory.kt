package unnamed

import com.bumptech.glide.util.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext

/**
 * Makes and ends coroutine scopes: [create] and [newDefaultScope] give a main-thread scope whose
 * children fail alone, [newScope] a scope on the given context.
 */
object ScopeFactory {
    fun newScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    fun newDefaultScope(): CoroutineScope = MainScope()

    fun create(): CoroutineScope = MainScope()

    fun create(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    /** Cancels [scope] and every coroutine in it. */
    fun cancelScope(scope: CoroutineScope) = scope.cancel()

    fun cancel(scope: CoroutineScope) = scope.cancel()

    /** Runs [block] in a child scope and returns its result once it and all it started are done. */
    suspend fun <T> each(block: suspend CoroutineScope.() -> T): T = coroutineScope(block)

    /** Starts [block] on the main thread in a scope of its own; the caller does not wait for it. */
    fun runInScope(block: suspend CoroutineScope.() -> Unit): Job = MainScope().launch(block = block)
}

typealias CoroutineScopeFactory = ScopeFactory

/** Jobs for new scopes. */
object JobFactory {
    fun create(): Job = Job()

    fun newJob(): Job = Job()

    /** A job whose children fail without cancelling it or each other. */
    fun supervisor(): Job = SupervisorJob()
}

/** The main thread as a coroutine dispatcher and as an executor. */
object DispatcherHolder {
    val dispatcher: MainCoroutineDispatcher
        get() = Dispatchers.Main

    val main: MainCoroutineDispatcher
        get() = Dispatchers.Main

    val mainExecutor: Executor
        get() = Executors.mainThreadExecutor()

    val mainThreadExecutor: Executor
        get() = Executors.mainThreadExecutor()
}

typealias CoroutineDispatchers = AppDispatchers
