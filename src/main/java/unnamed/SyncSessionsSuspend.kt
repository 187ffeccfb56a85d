/*
 * Clears the member's transfer table, then saves each listed session; returns null when the list
 * is null or empty.
 */
package unnamed

import com.solrodor.kmzs.bean.SyncSessionListResult

internal suspend fun syncSessions(memberId: String, listResult: SyncSessionListResult): Unit? {
    UserDbManager.getTransferDao(memberId).deleteAll()
    return listResult.data?.takeIf { it.isNotEmpty() }?.forEach {
        AiChatService.saveSyncSession(memberId, it!!)
    }
}
