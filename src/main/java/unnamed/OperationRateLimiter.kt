/*
 * Allows at most five operations per scene within any sliding 60-second window for the current
 * user, and shows a toast when a call is refused.
 */
package unnamed

import android.content.Context
import android.os.SystemClock
import com.solrodor.kmzs.R
import kotlin.collections.ArrayDeque

object OperationRateLimiter {
    private val config = RateConfig().apply {
        maxCount = 5
        windowMillis = 60000L
        timestamps = HashMap()
    }

    // 检查并记录操作，超限返回 false
    fun tryAcquire(context: Context, scene: OperationType): Boolean {
        val currentUid = UserDbManager.getCurrentUid()
        val now = SystemClock.elapsedRealtime()
        val allowed = synchronized(config) {
            // A different uid discards every scene's history, so counts do not carry over between
            // users.
            if (currentUid != config.owner) {
                config.timestamps.clear()
                config.owner = currentUid
            }
            val timestamps = config.timestamps.getOrPut(scene) { ArrayDeque() }
            // Drops stamps 60000 ms old or older: at now=70000, a stamp at 10000 is removed while
            // one at 10001 stays.
            while (timestamps.isNotEmpty() && now - timestamps.first() >= config.windowMillis) {
                timestamps.removeFirst()
            }
            if (timestamps.size >= config.maxCount) {
                false
            } else {
                timestamps.addLast(now)
                true
            }
        }
        if (!allowed) {
            ToastUtils2.showToast(context, R.string.str_operate_too_frequent)
        }
        return allowed
    }
}
