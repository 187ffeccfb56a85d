package unnamed

import android.util.Log
import com.solrodor.kmzs.repository.db.entity.SessionEntity
import com.solrodor.kmzs.session.model.SessionMessageCodec

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SessionRepository2 {

    /**
     * Read on every DAO lookup, so each call targets the database of the uid current at that
     * moment.
     */
    private val uidProvider: () -> String = { UserDbManager.currentUid() }

    fun sessionFor(repository: SessionRepository2) = UserDbManager.getRecordDao(repository.uidProvider())

    fun dataFor(repository: SessionRepository2) = UserDbManager.getTransferDao(repository.uidProvider())

    /** This repository's message DAO (the current user's). */
    fun sessionFor(): MessageDao = sessionFor(this)

    /** This repository's session DAO (the current user's). */
    fun dataFor(): SessionDao = dataFor(this)

    companion object {
        fun sessionFor(repository: SessionRepository2): MessageDao = repository.sessionFor()

        fun dataFor(repository: SessionRepository2): SessionDao = repository.dataFor()
    }

    /** The current user's message DAO. */
    val messageDao: MessageDao get() = sessionFor(this)

    // ========== 会话内消息持久化 ==========

    /**
     * 确保会话存在于 DB：不存在则创建并返回 true；已存在或失败时返回 false。
     */
    suspend fun ensureLiveSession(
        sessionId: String,
        businessCode: String?,
        title: String
    ): Boolean = runLabeled("ensureLiveSession") {
        val dao = withContext(Dispatchers.IO) { dataFor(this@SessionRepository2) } // 避免在非IO线程调用 Room 查询

        val found = dao.getSession(sessionId)
        // An existing session is left untouched, keeping its original createdAt and title.
        if (found != null) return@runLabeled false

        val now = System.currentTimeMillis()
        dao.upsertSession(
            SessionEntity().apply {
                id = sessionId
                this.title = SessionEntity.normalize(title)
                createTime = now
                updateTime = now
                this.businessCode = businessCode.orEmpty()
            }
        )
        // True only when a new row was written; a thrown error becomes null and then false.
        true
    } ?: false

    /**
     * 插入一行用户消息并返回其行 id，随后刷新该列的 rounds。
     */
    suspend fun insertUserRound(msgId: PptDraftState): Long =
        insertRow(msgId, "insertUserRow").also {
            // 用户消息插入后刷新一次 rounds
            runLabeled("refreshRound") { getRoundsForRender(msgId.title) }
        }

    /**
     * Mutates the caller's object: a phase of 3 is saved as 0 and stays 0 afterwards.
     */
    suspend fun insertAssistantPlaceholder(msgId: PptDraftState): Long {
        // 占位行：状态 3 重置为 0
        if (msgId.phase == 3) {
            msgId.phase = 0
        }
        return insertRow(msgId, "insertAssistantPlaceholder")
    }

    suspend fun loadColumn(sessionId: String, pptTitle: String): List<PptDraftState> =
        runLabeled("loadColumn") {
            withContext(Dispatchers.IO) {
                // The session's rows of one column (the model code they were answered by), with the
                // user's questions, which every column shows.
                val list = sessionFor(this@SessionRepository2)
                    .listBySession(sessionId)
                    .filter { it.model == pptTitle || it.role == "user" }
                    // A question row keeps its message id under content, where the chat sends it from
                    // (the codec puts the text there, and under pageTitle).
                    .map { row -> SessionMessageCodec.fromMessageEntity(row).apply { if (row.role == "user") content = row.messageId } }
                list
            }
        } ?: emptyList()

    // ===== 内部共用的真正“写入一行”的方法 =====
    private suspend fun insertRow(msg: PptDraftState, tag: String): Long =
        runLabeled(tag) { MessageSaver(msg, this).save() } ?: msg.taskId.toLong()

    // ===== 替换/更新 =====
    suspend fun updateIdentity(roundId: Long, taskId: String, draft: String) =
        runLabeled("updateIdentity") {
            // The row gets the server's message id and its draft data (new SQL, values bound).
            val db = sessionFor(this@SessionRepository2).db
            db.compileStatement("UPDATE message SET message_id = ?, data_json = ?, update_time = ? WHERE id = ?").use { statement ->
                statement.bindString(1, taskId)
                statement.bindString(2, draft)
                statement.bindLong(3, System.currentTimeMillis())
                statement.bindLong(4, roundId)
                statement.executeUpdateDelete()
            }
        }

    suspend fun updateUserData(msg: PptDraftState) = runLabeled("updateUserData") {
        SaveProgressLambda(msg, this).run()
    }

    suspend fun finishMessage(message: PptDraftState) = runLabeled("finishMessage") {
        syncSessionStatus(message, this)
    }

    /** 用于 UI 渲染的消息草案列表；失败时为空列表 */
    suspend fun getRoundsForRender(pptTitle: String): List<PptDraftState> =
        runLabeled("getRoundsForRender") {
            LoadMessagesAction(this, pptTitle).load()
        } ?: emptyList()

    // 在 IO 调度器上执行；失败时按 tag 记录日志并返回 null
    suspend fun <T> runLabeled(tag: String, block: suspend () -> T): T? =
        withContext(Dispatchers.IO) {
            try {
                block()
            } catch (e: Exception) {
                Log.w("SessionRepository2", "$tag failed", e)
                null
            }
        }
}
