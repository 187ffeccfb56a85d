/*
 * Sends debug, info, warning and error messages to Android Log under one tag, and drops them all
 * unless enabled is set, which is volatile so any thread sees changes.
 */
package tv.`fun`.pay.sdk.util

import android.util.Log

internal object SdkLogger {

    private const val TAG = "OrderSDK"

    /** 默认关闭 */
    @Volatile
    var enabled: Boolean = false

    internal fun d(msg: String) {
        if (enabled) Log.d(TAG, msg)
    }

    internal fun e(msg: String) {
        if (enabled) Log.e(TAG, msg)
    }

    internal fun i(msg: String) {
        if (enabled) Log.i(TAG, msg)
    }

    internal fun w(msg: String) {
        if (enabled) Log.w(TAG, msg)
    }
}
