package unnamed

import android.util.Log

/**
 * Log lines of the subscription module, each under the caller's tag.
 */
object Logger2 {
    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun logDebug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }
}
