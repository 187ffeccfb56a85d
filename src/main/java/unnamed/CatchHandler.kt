/*
 * Handles a caught error by kind: kind 0 logs it and fails the target VideoScriptViewModel's
 * active slots with the message, or an empty one when null. Any other kind passes the error to the
 * target as a suspend callback, or does nothing when the target is null.
 */
package unnamed

import com.talmevan.kitcommon.log.LogHelper

internal class CatchHandler(private val kind: Int, private val target: Any?) {
    suspend fun handleError(error: Throwable) {
        when (kind) {
            0 -> {
                val message = error.message
                LogHelper.e(tag = "CarryVideoModel", msg = "script flow failed: $message")
                (target as VideoScriptViewModel).failActiveSlots(error.message.orEmpty())
            }
            else -> (target as (suspend (Throwable) -> Unit)?)?.invoke(error)
        }
    }

    suspend operator fun invoke(collector: Any?, error: Throwable) {
        handleError(error)
    }
}
