/*
 * Builds a coroutine block that runs a message sync for the given key.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal fun refreshConversationTask(key: String): suspend CoroutineScope.() -> Unit = {
	ChatSyncManager.syncMessages(key, true)
}
