/*
 * Applies an agent snapshot to the chat sync state while holding ChatSyncManager's mutex, and
 * releases the mutex even when applying fails.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawAgentSnapshot

suspend fun SnapshotSyncCoroutine(payload: ClawAgentSnapshot) {
    val mutex = ChatSyncManager.mutex
    mutex.lock()
    try {
        ChatSyncManager.instance.applyAgentSnapshot(payload)
    } finally {
        mutex.unlock(null)
    }
}
