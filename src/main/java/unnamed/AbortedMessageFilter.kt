/*
 * Looks up each local id's message, skipping ids with no match, then persists every message it
 * found as an aborted turn.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawChatMessage

suspend fun ClawChatViewModel.abortedMessageFilter(localIds: List<String>) {
    val list = mutableListOf<ClawChatMessage>()
    localIds.forEach { localId ->
        val message = findMessageByLocalId(localId)
        if (message != null) {
            list.add(message)
        }
    }
    list.forEach { persistTurn(it, "aborted") }
}
