package unnamed

import com.tools.pay.utils.PayTool
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Checks the IP, stores the result and hands it to the main thread.
 */
class IpCheckSuspendLambda {
    suspend fun run() {
        // A null check result counts as allowed, so refresh stays on.
        val allowed = PayTool.checkIpSync() ?: true
        UserSessionManager.autoRefresh = allowed
        withContext(Dispatchers.Main) { IpCheckResultLambda(allowed).run() }
    }
}
