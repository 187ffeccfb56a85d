package unnamed

/**
 * Deletes duplicate user messages of a session (same trimmed text) that are unsynced,
 * keeping the first one that has a message id.
 */
class DuplicateMessageCleaner(private val sessionId: String) {
    suspend fun clean() {
        val dao = UserDbManager.getCurrentRecordDao()
        val messages = dao.listBySession(sessionId)
        // User messages are grouped by trimmed text. Blank texts and groups of one are skipped.
        val duplicates = messages.filter { it.role == "user" }
            .groupBy { it.text.trim() }
            .filter { it.key.isNotEmpty() && it.value.size > 1 }
            .flatMap { (_, sameTextMessages) ->
                val keep = sameTextMessages.firstOrNull { it.messageId.isNotBlank() } ?: return@flatMap emptyList<Long>()
                // Others go only if unsynced: a blank id or syncSeq 0. A synced copy with an id
                // stays.
                sameTextMessages.filter { it.id != keep.id && (it.messageId.isBlank() || it.syncSeq == 0L) }.map { it.id }
            }
        if (duplicates.isNotEmpty()) {
            dao.deleteByIds(sessionId, duplicates)
        }
    }
}
