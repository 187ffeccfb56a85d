package unnamed

import com.talmevan.kitcommon.log.LogHelper

/**
 * The main-thread half of the IP check: reports whether this IP may use auto-refresh.
 */
class IpCheckResultLambda(private val allowed: Boolean) {
    fun run() {
        LogHelper.d("IpCheck", "ip allowed:$allowed autoRefresh:${UserSessionManager.autoRefresh}")
    }
}
