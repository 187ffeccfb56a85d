/*
 * Shows a toast, calls ClawAgentManager.restart, and logs its result together with whether an
 * agent is still alive. It then picks a toast by matching the result against the manager's result
 * markers.
 */
package unnamed

import com.hjq.toast.Toaster
import com.talmevan.kitcommon.log.LogHelper

internal class DestroyClawAgentLambda {
    suspend fun run() {
        Toaster.show("\u6b63\u5728\u9500\u6bc1\u9f99\u867e\u5b9e\u4f8b")
        val result = ClawAgentManager.restart()
        LogHelper.e("DebugActivity", "destroyClawAgent result=$result hasInstance=${ClawAgentManager.hasAliveAgent()}")
        // Results are compared by equality; a value matching no marker shows no toast.
        when {
            result == ClawAgentManager.DestroyedResult -> Toaster.show("\u9f99\u867e\u5b9e\u4f8b\u5df2\u9500\u6bc1")
            result == ClawAgentManager.DestroyingResult -> Toaster.show("\u6b63\u5728\u9500\u6bc1")
            result == ClawAgentManager.TimeoutMarker -> Toaster.show("\u9500\u6bc1\u8d85\u65f6\uff0c\u4ecd\u5728\u91ca\u653e")
            result == ClawAgentManager.DestroyFailedResult -> Toaster.show("\u9500\u6bc1\u5931\u8d25")
            result == ClawAgentManager.NotLoggedInResult -> Toaster.show("\u672a\u767b\u5f55")
        }
    }
}
