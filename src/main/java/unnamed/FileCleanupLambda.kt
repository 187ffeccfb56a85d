/*
 * Reads the keys for target under ChatSyncManager.mutex, then loads each conversation after the
 * lock is released.
 */
package unnamed

import kotlinx.coroutines.sync.withLock

/** 挂起 lambda：持锁取得 [target] 对应的键列表，再逐个加载会话。 */
suspend fun fileCleanup(target: AccountType) {
    ChatSyncManager.mutex.withLock {
        ChatSyncManager.loadKeysForGate(target)
    }.forEach { key ->
        ChatSyncManager.loadConversationIfNeeded(key)
    }
}
