/*
 * Turns a PptDraftState into a MessageEntity row and inserts it through SessionRepository2's
 * message DAO. Fields are copied or derived from the role. A sync_seq is reused from an existing
 * non-deleted row with the same session and message id, and the new row id is written back to the
 * draft's taskId.
 */
package unnamed

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.solrodor.kmzs.repository.db.entity.MessageEntity
import com.solrodor.kmzs.session.model.SessionMessageCodec
import androidx.room.util.createCancellationSignal

/// 负责将消息实体持久化到数据库
class MessageSaver(
    private val ui: PptDraftState,
    private val repository: SessionRepository2,
) {

    suspend fun save(): Long {
        // role "user" decides leftSide, event and which dataJson builder is used.
        // The PPT rows carry session, role and model as title, summary and prompt; the chat rows
        // as sessionId, role and modelCode.
        val isUser = ui.summary.ifBlank { ui.role } == "user"
        val messageEntity = MessageEntity()
        
        // 设置基本属性
        messageEntity.id = ui.taskId.coerceAtLeast(0)
        messageEntity.sessionId = ui.title.ifBlank { ui.sessionId }
        messageEntity.messageId = ui.content
        messageEntity.requestId = ui.answer
        messageEntity.lastEventId = ui.createdAt
        messageEntity.role = ui.summary.ifBlank { ui.role }
        messageEntity.model = ui.prompt.ifBlank { ui.modelCode }
        // 用户消息 leftSide = 0，其他消息 leftSide = 1
        messageEntity.leftSide = if (isUser) 0 else 1
        // A user message is always "user_input"; otherwise a non-blank source gives "artifact" and
        // a blank one gives "assistant_answer".
        messageEntity.event = if (isUser) "user_input" else if (ui.source.isNotBlank()) "artifact" else "assistant_answer"
        messageEntity.artifactType = ui.source
        messageEntity.contentType = ui.source
        messageEntity.text = ui.pageTitle
        messageEntity.think = ui.tag

        // 设置状态
        messageEntity.status = SessionMessageCodec.statusToText(ui.status)
        
        // 处理搜索结果
        messageEntity.webSearch = if (ui.items.isNotEmpty()) 1 else 0

        // 处理附件
        messageEntity.hasMedia = if (ui.selectedPages.isNotEmpty()) 1 else 0

        // 设置业务代码
        messageEntity.businessCode = ui.sourceUrl

        // 构建 dataJson
        messageEntity.dataJson = if (isUser) SessionMessageCodec.buildUserDataJson(ui) else SessionMessageCodec.buildAnswerDataJson(ui)

        // 设置时间戳
        messageEntity.createTime = ui.createTime
        messageEntity.updateTime = System.currentTimeMillis()

        // 重置ID
        messageEntity.id = 0L
        // model 为空时使用 artifactType
        if (messageEntity.model.isBlank() && messageEntity.artifactType.isNotBlank()) {
            // For example, with prompt and modelCode both blank and source "ppt", "ppt" is stored
            // as the model.
            messageEntity.model = messageEntity.artifactType
        }
        // 设置时间戳
        val currentTimeMillis = System.currentTimeMillis()
        // A zero createTime from the draft is replaced by the save time.
        if (messageEntity.createTime == 0L) {
            messageEntity.createTime = currentTimeMillis
        }
        messageEntity.updateTime = currentTimeMillis
        
        // 设置 syncSeq
        // 对于新插入的消息，通过 messageId 查找相同 messageId 的旧消息的 sync_seq
        val messageId = messageEntity.messageId?.takeIf { it.isNotBlank() && !it.startsWith("local_msg_") }
        // Blank ids and ids prefixed "local_msg_" skip the lookup. Otherwise MIN(sync_seq) over
        // the session's non-deleted rows with that id is read, and only a positive result is
        // copied. A new id or a zero seq leaves syncSeq at the entity's default.
        if (!messageId.isNullOrBlank()) {
            // 查找相同 messageId 的旧消息的 sync_seq
            val messageDao = repository.messageDao
            val query = RoomSQLiteQuery.acquire(
                "SELECT MIN(sync_seq) FROM message WHERE session_id = ? AND message_id = ? AND deleted = 0",
                2
            )
            query.bindString(1, messageEntity.sessionId)
            query.bindString(2, messageId)
            val signal = createCancellationSignal()
            val existingSyncSeq = CoroutinesRoom.execute(
                messageDao.db, false, signal, RoomQueryCallable(messageDao, query, 4)
            ) as Long?
            if (existingSyncSeq != null && existingSyncSeq > 0L) {
                // 找到旧消息，使用旧消息的 sync_seq
                messageEntity.syncSeq = existingSyncSeq
            }
        }

        // 插入数据库
        val id = repository.messageDao.insertMessage(messageEntity)
        // The id returned by insertMessage is stored in ui.taskId as well as returned.
        ui.taskId = id
        return id
    }

}
