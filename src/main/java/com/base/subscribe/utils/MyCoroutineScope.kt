package com.base.subscribe.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

// Runs the suspend lambda in [context], then hands its result to the callback.
suspend fun <R> CoroutineScope.rxLaunchBody(
    context: CoroutineContext,
    callbacks: RxLaunchCallbacks<R>
) {
    // If suspendLambda is null, firstLambda still runs and receives null.
    val res = withContext(context) { callbacks.suspendLambda?.invoke() }
    callbacks.firstLambda?.invoke(res)
}


// Repeats the work while the owner is at least [state]; the result is only delivered while resumed.
suspend fun <R> CoroutineScope.rxLaunchAndRepeatOnBody(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    context: CoroutineContext,
    callbacks: RxLaunchCallbacks<R>
) {
    owner.repeatOnLifecycle(state) {
        val res = withContext(context) { callbacks.suspendLambda?.invoke() }
        // The work still runs on every pass at or above [state]. With STARTED, a pass that ends
        // while paused drops its result.
        if (owner.lifecycle.currentState != Lifecycle.State.RESUMED) return@repeatOnLifecycle
        callbacks.firstLambda?.invoke(res)
    }
}
