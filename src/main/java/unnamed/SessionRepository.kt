/*
 * Reads a user's chat history and session list from that user's local database. loadHistory may
 * first trigger a server sync when the session is not marked as loaded. It then folds message rows
 * into ChatCards ordered by their smallest syncSeq. listSessions and searchSessions run raw Room
 * queries on the session table, with SessionQueryCallable mapping the rows. Database read failures
 * yield empty lists rather than exceptions.
 */
package unnamed

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.solrodor.kmzs.bean.ChatHistoryData
import com.solrodor.kmzs.repository.SyncDialogRepository
import com.solrodor.kmzs.repository.db.entity.SessionEntity
import com.talmevan.kitcommon.log.LogHelper
import androidx.room.util.createCancellationSignal

/**
 * 会话仓库：一站式访问本地历史数据（消息 + 会话列表 + 搜索）
 *
 */
object SessionRepository {

    /**
     * 从本地数据库读取消息并拼装成前端消息列表（卡片）
     * 先检查 dialog_loaded 状态，必要时触发对话同步
     *
     * @param sessionId 会话 ID
     * @return 排序后的前端消息列表
     */
    suspend fun loadHistory(sessionId: String, userId: String): List<ChatCard>  = loadHistory(sessionId,userId, true)
    /**
     * Passing checkDialogLoaded=false skips the sync check and returns only what is already stored
     * locally.
     */
    suspend fun loadHistory(sessionId: String, userId: String, checkDialogLoaded: Boolean): List<ChatCard> {
        if (checkDialogLoaded) {
            // A missing session row, a dialogLoaded value other than 1, or any DAO error all count
            // as not loaded, so the sync runs.
            val loaded = runCatching {
                val sessionDao = UserDbManager.getTransferDao(userId)
                val session = sessionDao.getSession(sessionId)
                session != null && session.dialogLoaded == 1
            }.getOrDefault(false)

            // 未拉取过 → 触发同步
            if (!loaded) {
                // This call sits outside runCatching, so an exception from the sync reaches the
                // caller.
                SyncDialogRepository.ensureSessionSynced(sessionId, userId)
            }
        }

        // If the record DAO can't be obtained or the query fails, an empty list is returned and no
        // cards are built.
        val dao = runCatching { UserDbManager.getRecordDao(userId) }.getOrNull() ?: return emptyList()
        val entities = runCatching { dao.getMessages(sessionId) }.getOrDefault(emptyList())
        if (entities.isEmpty()) return emptyList()

        // 消息卡片 Map<uuId, ChatCard>
        val result = linkedMapOf<String, ChatCard>()
        // Rows with a blank messageId are keyed by requestId and seq. For example, requestId r1
        // with seq 3 becomes the key r1_3.
        entities.forEach { e ->
            val uuId = e.messageId.takeIf { it.isNotBlank() } ?: "${e.requestId}_${e.seq}"
            // 按消息 ID 聚合卡片
            val item = result.getOrPut(uuId) {
                // The first row seen for a key supplies the card's request, message, session and
                // business identifiers.
                ChatCard(e.requestId, e.messageId, e.sessionId, e.businessCode, e.syncSeq)
            }
            // 记录最小 syncSeq
            if (e.syncSeq < item.minSyncSeq) {
                // For example, rows with syncSeq 7 and then 5 leave 5, and that value decides the
                // card's final position.
                item.minSyncSeq = e.syncSeq
            }

            // Only the role "user" fills the prompt, and a later user row for the same key
            // replaces an earlier one. Every other role is appended as an answer.
            when (e.role) {
                "user" -> {
                    // Blank dataJson or a parse failure leaves userData null, so images, files,
                    // attachments and models fall back to empty lists.
                    val userData = if (e.dataJson.isNotBlank()) runCatching { JsonHelper.fromJson(ChatHistoryData.UserData::class.java, e.dataJson) }.onFailure {
                        LogHelper }.getOrNull() else null
                    // The int flags become booleans here: only a stored 1 counts as true.
                    item.user = RoundUserMessage(
                        recordId = e.id,
                        requestId = e.requestId,
                        text = e.text,
                        images = userData?.images ?: emptyList(),
                        files = userData?.files ?: emptyList(),
                        attachments = userData?.attachments ?: emptyList(),
                        models = userData?.models ?: emptyList(),
                        hasMedia = (e.hasMedia == 1),
                        createTime = e.createTime
                    )
                }

                else -> {
                    // The same fallback applies to answers: missing or unparseable data leaves
                    // rating null, refs empty and praise 0.
                    val answerData = if (e.dataJson.isNotBlank())  runCatching { JsonHelper.fromJson(ChatHistoryData.AnswerData::class.java, e.dataJson) }.onFailure {
                        LogHelper }.getOrNull() else null
                    item.answers += AnswerMessage(
                        id        = e.id,
                        messageId = e.requestId,
                        model     = e.model,
                        text      = e.text,
                        think     = e.think,
                        status    = e.status,
                        webSearch = (e.webSearch == 1),
                        artifactType = e.artifactType,
                        rating    = answerData?.rating,
                        refs      = answerData?.searchReferences ?: emptyList(),
                        praise    = answerData?.praise ?: 0,
                        createTime = e.createTime
                    )
                }
            }
        }

        // Cards sort by smallest syncSeq, with ties broken by requestId, so the map's insertion
        // order is discarded. For example, (5,"b") comes before (5,"c"), which comes before
        // (7,"a").
        return result.values.sortedWith(
            compareBy<ChatCard>({ it.minSyncSeq }, { it.requestId })
        )
    }

    /**
     * 列出所有未删除且已上架的会话，按更新时间倒序
     *
     * @return 会话实体列表，失败返回空列表
     */
    suspend fun listSessions(userId: String): List<SessionEntity> {
        return runCatching {
            val sessionDao = UserDbManager.getTransferDao(userId)
            // Title and last_preview are cut to 512 characters and summary_json to 65536. Only
            // undeleted, visible sessions are returned, newest update first, with id breaking
            // ties.
            val query = RoomSQLiteQuery.acquire(
                "SELECT id, substr(title, 1, 512) AS title, business_code, current_round, agent_id, server_sync_seq, substr(summary_json, 1, 65536) AS summary_json, deleted, list_visible, create_time, update_time, dialog_cursor, dialog_loaded, substr(last_preview, 1, 512) AS last_preview FROM session WHERE deleted = 0 AND list_visible = 1 ORDER BY update_time DESC, id DESC LIMIT ?",
                1
            )
            // This binds the LIMIT placeholder, capping the list at 1000 sessions.
            query.bindLong(1, 1000)
            val signal = createCancellationSignal()
            // Room's coroutine helper runs the query without a transaction. The signal lets a
            // cancelled coroutine abort the query.
            CoroutinesRoom.execute(sessionDao.database, false, signal, SessionQueryCallable(sessionDao, query, 1)) as List<SessionEntity>
        }.getOrDefault(emptyList())
    }

    /**
     * 按关键字搜索会话（标题或快照预览），按更新时间倒序
     *
     * @param keyword 关键字
     * @return 匹配的会话实体列表
     */
    suspend fun searchSessions(keyword: String, userId: String): List<SessionEntity> {
        // A blank or whitespace-only keyword falls back to the full visible list.
        if (keyword.isBlank()) return listSessions(userId)
        return runCatching {
            val sessionDao = UserDbManager.getTransferDao(userId)
            // Unlike listSessions, this query has no list_visible filter and no LIMIT. The keyword
            // matches as a substring of title or last_preview, so any % or _ inside it acts as a
            // LIKE wildcard.
            val query = RoomSQLiteQuery.acquire(
                "SELECT id, substr(title, 1, 512) AS title, business_code, current_round, agent_id, server_sync_seq, substr(summary_json, 1, 65536) AS summary_json, deleted, list_visible, create_time, update_time, dialog_cursor, dialog_loaded, substr(last_preview, 1, 512) AS last_preview FROM session WHERE deleted = 0 AND (title LIKE '%' || ? || '%' OR last_preview LIKE '%' || ? || '%') ORDER BY update_time DESC, id DESC",
                2
            )
            // The same keyword fills both placeholders.
            query.bindString(1, keyword)
            query.bindString(2, keyword)
            val signal = createCancellationSignal()
            CoroutinesRoom.execute(sessionDao.database, false, signal, SessionQueryCallable(sessionDao, query, 4)) as List<SessionEntity>
        }.getOrDefault(emptyList())
    }
}
