package unnamed

import android.os.SystemClock
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.log.LogHelper

object AccountBanManager {
    private const val TAG = "AccountBanManager"
    private const val REFRESH_COOLDOWN_MS = 10_000L
    private const val TOAST_COOLDOWN_MS = 3_000L

    private val scope = CoroutineScopes.newDefaultScope()

    @Volatile
    private var banChecking: Boolean = false

    private var banToastShown: Boolean = false
    private var lastRefreshTime: Long = 0L
    private var lastToastTime: Long = 0L

    /**
     * Missing user info counts as not banned.
     */
    fun isBanned(): Boolean = UserSessionManager.getUserInfo()?.isBanned == true

    /**
     * True when message.code, ret or code equals 9019. The text check skips parsing for most
     * responses; unparsable JSON gives false.
     */
    fun isBanResponse(jsonString: String?): Boolean {
        if (jsonString.isNullOrBlank()) return false
        if (!jsonString.contains("9019")) return false
        val root = try {
            CommonUtils3.parseJson(jsonString).e()
        } catch (_: Throwable) {
            null
        } ?: return false
        val messageObj = root.i("message") as? H70
        val innerCode = messageObj?.getJsonInt("code")
        if (innerCode == 9019) return true
        val ret = root.getJsonInt("ret")
        if (ret == 9019) return true
        val code = root.getJsonInt("code")
        return code == 9019
    }

    /**
     * Null when the key is absent, the element is not an I70, or reading throws.
     */
    private fun H70.getJsonInt(key: String): Int? {
        return try {
            val element = this.i(key)
            if (element is I70) element.c() else null
        } catch (_: Throwable) {
            null
        }
    }

    fun onAccountBanned() {
        // 1. 在锁内检查并通过时立即更新 lastRefreshTime，然后退出锁
        synchronized(this) {
            val now = SystemClock.elapsedRealtime()
            // Zero means no refresh yet. elapsedRealtime ignores wall-clock changes. With a
            // refresh at 5,000 ms, a call at 12,000 ms is ignored (7,000 < 10,000).
            if (lastRefreshTime != 0L && now - lastRefreshTime < REFRESH_COOLDOWN_MS) {
                // 冷却期内，忽略
                return
            }
            // Stamped before launching, so callers inside the window are rejected even if this
            // refresh fails.
            lastRefreshTime = now
        }
        // 2. 锁外调用刷新逻辑
        LogHelper.d(TAG, "account banned code received, refresh user info")
        val refreshJob = LoginStateRefreshJob(2, null)
        CoroutineLauncher.launch(scope, null, null, refreshJob, 3)
    }

    fun showBanError() {
        // 1. 在锁内检查并通过时立即更新 lastToastTime，然后退出锁
        synchronized(this) {
            val now = SystemClock.elapsedRealtime()
            // At most one ban toast per 3 seconds; the toast is shown outside the lock.
            if (lastToastTime != 0L && now - lastToastTime < TOAST_COOLDOWN_MS) {
                return
            }
            lastToastTime = now
        }
        // 2. 发起 Toast（本身不持锁）
        ToastUtils2.showResource(R.string.biz_error_9019)
    }

    /**
     * Shows a toast and returns false when the cached user is banned.
     */
    fun checkPurchaseAllowed(): Boolean {
        if (isBanned()) {
            LogHelper.d(TAG, "purchase blocked: account banned")
            ToastUtils2.showResource(R.string.str_account_banned_purchase_blocked)
            return false
        }
        return true
    }
}
