/*
 * Stores one streamed part for a message and does nothing if the conversation row is missing. The
 * caller's sortIndex reaches toPartEntity only as fallbackPartTotal.
 */
package unnamed

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.solrodor.kmzs.bean.ClawSsePart
import com.solrodor.kmzs.repository.db.entity.ClawPartEntity
import androidx.room.util.createCancellationSignal

suspend fun savePart(
  conversationId: String,
  messageId: String,
  partId: String,
  part: ClawSsePart,
  sortIndex: Int?
) {
  val db = UserDbManager.getUserDatabase(UserDbManager.currentUid()).clawConversationDao()
  if (db.getById(conversationId) == null) return
  val partDao = UserDbManager.getUserDatabase(UserDbManager.currentUid()).clawPartDao()
  val partQuery = RoomSQLiteQuery.acquire(
    "SELECT * FROM claw_part WHERE message_id = ? AND part_id = ? LIMIT 1",
    2
  )
  partQuery.bindString(1, messageId)
  partQuery.bindString(2, partId)
  val existing = CoroutinesRoom.execute(
    partDao.db,
    false,
    createCancellationSignal(),
    ClawPartQuery(partDao, partQuery, 1)
  ) as ClawPartEntity?
  val idx = if (existing != null) {
    existing.sortIndex
  } else {
    val countQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM claw_part WHERE message_id = ?", 1)
    countQuery.bindString(1, messageId)
    (CoroutinesRoom.execute(
      partDao.db,
      false,
      createCancellationSignal(),
      ClawPartQuery(partDao, countQuery, 2)
    ) as Number).toInt()
  }
  val entity = ClawLocalStore.toPartEntity(
    conversationId = conversationId,
    messageId = messageId,
    part = part,
    sortIndex = idx,
    fallbackPartTotal = sortIndex
  )
  // The row is written inside a Room transaction.
  CoroutinesRoom.execute(partDao.db, true, DaoCallable(19, partDao, entity))
}
