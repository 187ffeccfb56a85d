/*
 * Starts a background session for a platform only when it is idle. Its state must show no loading,
 * binding, error, pending or connected flag, its account key must not be blank, and no session job
 * or bind job may be active. The check and the launch run under one mutex: the WeChat mutex for
 * WECHAT, the Feishu mutex for any other platform.
 */
package unnamed

import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

class StartSessionTask(
    private val platform: Platform,
) {

    suspend fun run() {
        val mutex = if (platform == Platform.WECHAT) {
            ChannelBindManager.wechatMutex
        } else {
            ChannelBindManager.feishuMutex
        }
        mutex.withLock {
            val current = ChannelBindManager.stateHolderFor(platform).flow.value
            if (current.loading || current.binding || current.error || current.pending || current.connected) {
                // Returning from inside withLock still releases the lock.
                return
            }
            val accountKey = current.accountKey?.takeIf { key -> key.isNotBlank() } ?: return
            val activeSession = ChannelBindManager.sessionJobs[platform]
            if (activeSession?.isActive != true) {
                val activeBind = ChannelBindManager.bindJobs[platform]
                if (activeBind?.isActive != true) {
                    // The job runs in ChannelBindManager.scope, so it outlives this call, and
                    // storing it here lets later calls see that it is active.
                    ChannelBindManager.sessionJobs[platform] = ChannelBindManager.scope.launch {
                        ChannelBindManager.runSession(platform, accountKey)
                    }
                }
            }
        }
    }
}
