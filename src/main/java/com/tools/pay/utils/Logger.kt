package com.tools.pay.utils

import android.util.Log

/**
 * The pay SDK's log: debug lines under one tag, written only while enabled (PayConfig.logEnable).
 */
object Logger {
    private const val TAG = "PaySdk"

    @JvmStatic
    var enable: Boolean = false

    @JvmStatic
    fun d(msg: String) {
        if (enable) Log.d(TAG, msg)
    }

    @JvmStatic
    fun e(msg: String, tr: Throwable? = null) {
        if (enable) Log.e(TAG, msg, tr)
    }
}
