/*
 * Cancels a server task through chatHolder and restarts the session refresh only when the call
 * returns true. A false result, a thrown error and a failed refresh are each logged as a warning
 * and never reach the caller.
 */
package unnamed

import com.talmevan.kitcommon.log.LogHelper

/**
 * 取消服务端任务，成功后触发一次刷新。
 */
private suspend fun AiPptViewModel.cancelTaskAndRestart(taskId: String) {
    // runCatching turns any throw from cancelTask into the onFailure branch.
    runCatching { chatHolder.cancelTask(taskId) }
        .onSuccess { ok ->
            if (ok) {
                // Code inside onSuccess is outside runCatching, so this try stops a refresh error
                // from escaping the function.
                try {
                    UserSessionManager.restartRefresh(false)
                } catch (e: Throwable) {
                    LogHelper.w( "AiPptModel", "splashQueryInfo after cancel failed: $e")
                }
            } else {
                LogHelper.w( "AiPptModel", "cancelTask returned false taskId=$taskId")
            }
        }
        .onFailure { e ->
            LogHelper.w( "AiPptModel", "cancelTask threw taskId=$taskId err=$e")
        }
}
