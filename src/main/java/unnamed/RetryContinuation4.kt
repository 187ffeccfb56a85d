/*
 * Reloads the owner's chat content from the start, passing no paging cursor.
 */
package unnamed

class RetryContinuation4(
    private val owner: HistoryChatState
) {
    suspend fun run() = owner.loadChatContentWith(lastDocId = null, lastTime = null)
}
