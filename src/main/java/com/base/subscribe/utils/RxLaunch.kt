package com.base.subscribe.utils

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The three steps of an [rxLaunch]: the work (run on the given context), the result handler and
 * the error handler (both on the scope's own dispatcher).
 */
class RxLaunchCallbacks<R> {
    var suspendLambda: (suspend () -> R?)? = null
    var firstLambda: ((R?) -> Unit)? = null
    var secondLambda: ((Throwable) -> Unit)? = null
}

/**
 * Runs suspendLambda on [context], hands its result to firstLambda, and any failure to
 * secondLambda. T names the raw data the work starts from; R is what it hands on.
 */
fun <T, R> CoroutineScope.rxLaunch(
    context: CoroutineContext = Dispatchers.IO,
    block: RxLaunchCallbacks<R>.() -> Unit,
): Job {
    val callbacks = RxLaunchCallbacks<R>().apply(block)
    val handler = CoroutineExceptionHandler { _, throwable -> callbacks.secondLambda?.invoke(throwable) }
    return launch(handler) { rxLaunchBody(context, callbacks) }
}
