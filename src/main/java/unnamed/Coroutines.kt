package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine

/** Suspends forever until the enclosing scope is cancelled. */
suspend fun suspendForever(): Nothing = suspendCancellableCoroutine { }

/**
 * Suspends for [ms] milliseconds and returns at once when [ms] is not positive. The resume is
 * scheduled on the context's [DelayDispatcher], or on [DelayDefaults.fallback] when it has none.
 */
suspend fun delay(ms: Long) {
    if (ms <= 0L) return
    suspendCancellableCoroutine<Unit> { cont ->
        if (ms < Long.MAX_VALUE) {
            cont.context.findDelay().scheduleResumeAfterDelay(ms, cont)
        }
    }
}

fun CoroutineContext.findDelay(): DelayDispatcher =
    this[ContinuationInterceptor] as? DelayDispatcher ?: DelayDefaults.fallback
