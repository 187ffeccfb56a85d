package unnamed

import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.bean.RewardBean
import kotlinx.coroutines.launch
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.log.LogHelper
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

object AccountBanManager {
    private const val TAG = "AccountBanManager"
    private const val REFRESH_COOLDOWN_MS = 10_000L
    private const val TOAST_COOLDOWN_MS = 3_000L

    private val scope = CoroutineScopes.newDefaultScope()

    /**
     * Set once fresh user info has been fetched; the ban notice is shown only after that.
     */
    @Volatile
    var banChecking: Boolean = false

    var banToastShown: Boolean = false

    /**
     * True once [initializeOnce] has run in this process.
     */
    @Volatile
    var globalUserInitialized: Boolean = false

    private var lastReward: RewardBean? = null
    private var lastRefreshTime: Long = 0L
    private var lastToastTime: Long = 0L

    /**
     * Missing user info counts as not banned.
     */
    fun isBanned(): Boolean = UserSessionManager.getUserInfo()?.isBanned == true

    /** [isBanned] as a property, the form the pollers read. */
    val banned: Boolean get() = isBanned()

    /** The name the stream listeners call [onAccountBanned] by. */
    fun handleBanned() = onAccountBanned()

    /**
     * True when message.code, ret or code equals 9019. The text check skips parsing for most
     * responses; unparsable JSON gives false.
     */
    fun isBanResponse(jsonString: String?): Boolean {
        if (jsonString.isNullOrBlank()) return false
        if (!jsonString.contains("9019")) return false
        val root = try {
            CommonUtils3.parseJson(jsonString).asJsonObject
        } catch (_: Throwable) {
            null
        } ?: return false
        val messageObj = root.get("message") as? JsonObject
        val innerCode = messageObj?.getJsonInt("code")
        if (innerCode == 9019) return true
        val ret = root.getJsonInt("ret")
        if (ret == 9019) return true
        val code = root.getJsonInt("code")
        return code == 9019
    }

    /**
     * Null when the key is absent, the element is not a JsonPrimitive, or reading throws.
     */
    private fun JsonObject.getJsonInt(key: String): Int? {
        return try {
            val element = this.get(key)
            if (element is JsonPrimitive) element.asInt else null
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
        CoroutineLauncher.launch(scope) { UserSessionManager.fetchUserInfo() }
    }

    /**
     * Runs [onReady] once per process: after fetching the user info when [autoRequest] is set
     * (which also turns on ban checking), else at once.
     */
    fun initializeOnce(activity: FragmentActivity, autoRequest: Boolean = true, onReady: () -> Unit) {
        synchronized(this) {
            if (globalUserInitialized) return
            globalUserInitialized = true
        }
        if (autoRequest && UserSessionManager.isLoggedIn()) {
            activity.lifecycleScope.launch {
                UserSessionManager.fetchUserInfo()
                onReady()
            }
        } else {
            onReady()
        }
    }

    /**
     * True when this reward was already handled, i.e. the page only got the same value again
     * (re-delivered on a refresh); otherwise it is remembered and false is returned.
     */
    fun isRefreshPage(userInfo: RewardBean): Boolean {
        synchronized(this) {
            if (lastReward === userInfo) return true
            lastReward = userInfo
            return false
        }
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
