package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine helpers reached through one name: waiting, waiting until cancelled, and starting a
 * coroutine that belongs to no caller's scope.
 */
object Coroutines {
    /** Suspends for [timeMillis]; returns at once when it is not positive. */
    suspend fun delay(timeMillis: Long) = kotlinx.coroutines.delay(timeMillis)

    /** Suspends until the caller's coroutine is cancelled. */
    suspend fun suspendForever(): Nothing = awaitCancellation()

    /** Starts [block] in a scope of its own on [context], apart from the caller. */
    fun launch(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        CoroutineScope(context).launch(block = block)
}

typealias DelayHelper = Coroutines
