/*
 * Deletes every session row with the DAO's shared clear statement inside a transaction. If any row
 * was removed, it empties the chat adapter's groups and flat items and notifies the removal.
 */
package unnamed

/**
 * 清空本地记录
 */
internal suspend fun ChatHistoryDialog.clearAllRecords() {
    val dao = DatabaseProvider.sessionDao()
    val db = dao.roomDatabase
    db.assertNotSuspendingTransaction()
    val clearStatement = dao.clearAllStatement
    val statement = clearStatement.acquire()
    // 在事务中执行清空语句，返回删除的行数
    val count = try {
        db.beginTransaction()
        try {
            statement.executeUpdateDelete().also { db.setTransactionSuccessful() }
        } finally {
            db.endTransaction()
        }
    } finally {
        clearStatement.release(statement)
    }
    if (count > 0) {
        chatAdapter.groups.clear()
        // removedCount must be taken before flatItems is cleared, or the size passed in would be
        // zero.
        val removedCount = chatAdapter.visibleCount(chatAdapter.flatItems.size)
        chatAdapter.flatItems.clear()
        chatAdapter.notifyItemRangeRemoved(0, removedCount)
    }
}
