/*
 * Clears the chat table, inserts two chats with five content rows each, then reads the chats back
 * with their records and logs the result. Each step takes a fresh DAO from DatabaseProvider and
 * runs in its own transaction. The content rows depend on the chat inserts having finished first,
 * because they use the returned ids as parentId.
 */
package unnamed

import android.util.Log
import androidx.room.CoroutinesRoom
import androidx.room.withTransaction
import com.solrodor.kmzs.repository.db.entity.ChatContentEntity
import com.solrodor.kmzs.repository.db.entity.ChatEntity

class ChatSeedingCoroutine {
    suspend fun seedChats() {
        // Clear all existing chats before inserting the test data
        val clearDao = DatabaseProvider.chatDao()
        val db = clearDao.db
        // The delete runs synchronously on the calling thread, so it must not run inside a
        // suspending Room transaction. The statement is released only after the transaction has
        // ended, in the outer finally.
        db.assertNotSuspendingTransaction()
        val deleteAllStatement = clearDao.deleteAllStatement
        val statement = deleteAllStatement.acquire()
        try {
            db.beginTransaction()
            try {
                statement.executeUpdateDelete()
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        } finally {
            deleteAllStatement.release(statement)
        }

        val chat1 = ChatEntity().apply {
            sessionId = "11"
            topic = "你好11"
        }
        val insertDao1 = DatabaseProvider.chatDao()
        // The insert result comes back as a Number and is widened to Long; it becomes parentId for
        // the first chat's content rows.
        val id1 = (CoroutinesRoom.execute(insertDao1.db, true, DaoCallable(15, insertDao1, chat1)) as Number).toLong()

        val chat2 = ChatEntity().apply {
            sessionId = "22"
            topic = "你好22"
        }
        val insertDao2 = DatabaseProvider.chatDao()
        val id2 = (CoroutinesRoom.execute(insertDao2.db, true, DaoCallable(15, insertDao2, chat2)) as Number).toLong()

        // The first chat gets rows 1-ask0 to 1-ask4 with isLeft 0; the next loop gives the second
        // chat rows 2-ask0 to 2-ask4 with isLeft 1.
        for (i in 0 until 5) {
            val ask = ChatContentEntity().apply {
                parentId = id1
                content = "1-ask$i"
                isLeft = 0
            }
            val askDao = DatabaseProvider.askFileDao()
            askDao.db.withTransaction(DaoTransactionBlock(0, askDao, ask))
        }

        for (i in 0 until 5) {
            val ask = ChatContentEntity().apply {
                parentId = id2
                content = "2-ask$i"
                isLeft = 1
            }
            val askDao = DatabaseProvider.askFileDao()
            askDao.db.withTransaction(DaoTransactionBlock(0, askDao, ask))
        }

        val queryDao = DatabaseProvider.chatDao()
        val chatWithAsk = queryDao.db.withTransaction(ChatWithAskBlock(queryDao, -1))
        Log.e("thz", "chat WithAsk size : ${chatWithAsk?.size}")
        // This reads the records of the first returned chat; the safe calls make a null result log
        // null.
        Log.e("thz", "chat WithAsk data size : ${chatWithAsk?.get(0)?.records?.size}")

        Log.e("thz", "chat WithAsk : ${chatWithAsk}")

    }
}
