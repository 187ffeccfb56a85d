/*
 * Launches blocks on one shared main-thread scope, picking the dispatcher and sending any uncaught
 * exception to an optional error callback.
 */
package com.base.subscribe.utils

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * MainScope uses a SupervisorJob, so one failing launch does not cancel the others.
 */
val mainScope = MainScope()

// Waits on the IO dispatcher, then runs [block] on the main dispatcher.
fun handleDelay(
    block: suspend CoroutineScope.() -> Unit,
    delayTime: Long = 0L,
    error: ((Throwable) -> Unit)? = null
) = mainScope.launch(
    CoroutineExceptionHandler { _, throwable -> error?.invoke(throwable) } + Dispatchers.Main
) {
    // The wait runs on IO and the block resumes on Main, so even a delayTime of 0 switches
    // dispatchers once.
    withContext(Dispatchers.IO) {
        delay(delayTime)
    }
    block()
}

/**
 * The installed handler takes every uncaught exception, so when error is null a failure is dropped
 * silently.
 */
fun handleIO(
    block: suspend CoroutineScope.() -> Unit,
    error: ((Throwable) -> Unit)? = null
) = mainScope.launch(
    CoroutineExceptionHandler { _, throwable -> error?.invoke(throwable) } + Dispatchers.IO
){
    block()
}


fun handleUI(
    block: suspend CoroutineScope.() -> Unit,
    error: ((Throwable) -> Unit)? = null
) = mainScope.launch(
    CoroutineExceptionHandler { _, throwable -> error?.invoke(throwable) } + Dispatchers.Main
){
    block()
}
