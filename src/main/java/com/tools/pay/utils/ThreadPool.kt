package com.tools.pay.utils

import android.os.Handler
import android.os.Looper

/**
 * The pay SDK's main-thread helpers.
 */
object ThreadPool {
    @get:JvmName("mainHandlerLazy")
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun getMainHandler(): Handler = mainHandler

    /** Runs at once on the main thread, else posts to it. */
    @JvmStatic
    fun runOnUi(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    /** The same, for Java callers whose block returns nothing. */
    @JvmStatic
    fun runOnUi(runnable: Runnable) = runOnUi(block = { runnable.run() })
}
