package com.base.subscribe.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Request helper for view models: the request runs on IO, its result and any failure are handed
 * back on the scope's own dispatcher (see [rxLaunch]).
 */
object UiHelper {

    /** The three steps of one request, set inside the block given to [launchRequest]. */
    class Request<R> {
        internal var request: (suspend () -> R?)? = null
        internal var result: ((R?) -> Unit)? = null
        internal var error: ((Throwable) -> Unit)? = null

        fun onRequest(block: suspend () -> R?) {
            request = block
        }

        fun onResult(block: (R?) -> Unit) {
            result = block
        }

        fun onError(block: (Throwable) -> Unit) {
            error = block
        }

        /** Runs [block] on the main dispatcher, apart from the request's own scope. */
        fun handleUI(block: suspend CoroutineScope.() -> Unit): Job = com.base.subscribe.utils.handleUI(block)
    }

    fun <R> launchRequest(scope: CoroutineScope, block: Request<R>.() -> Unit): Job {
        val request = Request<R>().apply(block)
        return scope.rxLaunch<R, R>(Dispatchers.IO) {
            suspendLambda = request.request
            firstLambda = request.result
            secondLambda = request.error
        }
    }
}
