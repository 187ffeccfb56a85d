/*
 * Moves chat sessions out of the legacy database in three resumable stages: report them to the
 * server, fetch the remote session state, then delete the legacy database file. migrate drives the
 * stages and saves a stage number in the per-user prefs after each one succeeds, so a later call
 * resumes where the previous one stopped. bootstrapSessions reads sessions through
 * loadLocalSessions, posts them in rounds and hands accepted IDs to deleteLocalSessions. Failed
 * rounds add to a counter stored across calls in the same prefs.
 */
package unnamed

import com.solrodor.kmzs.repository.SyncDialogRepository
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.withTransaction
import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.SyncBootstrapRequest
import com.solrodor.kmzs.bean.SyncBootstrapResult
import com.solrodor.kmzs.repository.db.entity.ChatEntity
import kotlinx.coroutines.delay
import androidx.room.util.createCancellationSignal

/**
 * 旧库 `kmzs.db` 的会话迁移：补录到服务端 → 拉取同步状态 → 删除旧库。
 *
 * 进度记在用户偏好的 `migration_state` 下：0=未开始 / 1=补录完 / 2=同步状态已拉取 / 3=已删旧库。
 */
object ChatDbMigrator {

    /** 迁移进度键。0=未开始，1=补录完，2=同步状态已拉取，3=已删旧库。 */
    private const val KEY_MIGRATION_STATE = "migration_state"

    /** 补录累计失败次数键。 */
    private const val KEY_MIGRATION_ATTEMPTS = "bootstrap_attempts"

    /** 旧库文件名。 */
    private const val LEGACY_OLD_DB_NAME = "kmzs.db"

    /** 补录累计失败上限；达到后放弃补录，迁移继续往下走。 */
    private const val MAX_MIGRATION_ATTEMPTS = 10

    /** 单次调用内最多尝试的轮数。 */
    private const val MAX_ROUNDS_PER_CALL = 3

    /** 两轮补录之间的等待时长。 */
    private const val RETRY_DELAY_MS = 1000L

    /** 服务端返回该错误码时本次不再重试。 */
    private const val CODE_BUSINESS_ERROR = 9019

    /**
     * 按 [KEY_MIGRATION_STATE] 的进度依次执行补录、拉取同步状态、删除旧库。
     * 已全部完成时只拉取同步状态。
     *
     * @return `true` = 已就绪；`false` = 中断，稍后重试。
     */
    suspend fun migrate(uid: String): Boolean {
        val prefs = PrefsCache.getOrCreateUser(uid)
        // Once all stages are done, each call still fetches the remote state, so readiness depends
        // on that request.
        if (prefs.getInt(KEY_MIGRATION_STATE, 0) >= 3) {
            return queryRemoteState(uid, "")
        }
        if (prefs.getInt(KEY_MIGRATION_STATE, 0) < 1) {
            // The stage is left unchanged on failure, so the next call runs the reporting step
            // again.
            if (!bootstrapSessions(prefs)) {
                return false
            }
            prefs.putInt(KEY_MIGRATION_STATE, 1)
        }
        if (prefs.getInt(KEY_MIGRATION_STATE, 0) < 2) {
            if (!queryRemoteState(uid, "")) {
                return false
            }
            prefs.putInt(KEY_MIGRATION_STATE, 2)
        }
        if (prefs.getInt(KEY_MIGRATION_STATE, 0) < 3) {
            // 删库失败也视为完成，不再重试
            runCatching { AppContextHolder.appContext.deleteDatabase(LEGACY_OLD_DB_NAME) }
            // The stage is written even when the delete threw, so the file is never deleted a
            // second time.
            prefs.putInt(KEY_MIGRATION_STATE, 3)
        }
        return true
    }

    /**
     * 读旧库会话批量上报服务端；服务端未跳过（`skippedCount == 0`）的会话从本地删除，
     * 被跳过的会话留待下一轮继续上报。
     * 每次调用最多尝试 [MAX_ROUNDS_PER_CALL] 轮，累计失败达 [MAX_MIGRATION_ATTEMPTS] 次后放弃补录。
     */
    suspend fun bootstrapSessions(prefs: PrefsCache): Boolean {
        val sessions = try {
            loadLocalSessions()
        } catch (e: Throwable) {
            // A read failure interrupts this call so the migration retries later; other than a
            // cancellation it counts as a failed attempt, so a lasting one gives up at the cap.
            if (e is kotlinx.coroutines.CancellationException) return false
            // A read failure that reaches the cap returns true, which lets migrate move past
            // reporting.
            val failed = prefs.getInt(KEY_MIGRATION_ATTEMPTS, 0) + 1
            prefs.putInt(KEY_MIGRATION_ATTEMPTS, failed)
            return failed >= MAX_MIGRATION_ATTEMPTS
        }
        // With no legacy file or no reportable sessions, the counter is cleared and the stage
        // counts as done.
        if (sessions.isEmpty()) {
            prefs.remove(KEY_MIGRATION_ATTEMPTS)
            return true
        }

        val attempts = prefs.getInt(KEY_MIGRATION_ATTEMPTS, 0)
        if (attempts >= MAX_MIGRATION_ATTEMPTS) {
            return true
        }

        var remaining = sessions
        // Rounds are limited by both caps; with 8 stored failures this gives min(3, 2) = 2 rounds.
        val rounds = minOf(MAX_ROUNDS_PER_CALL, MAX_MIGRATION_ATTEMPTS - attempts)
        repeat(rounds) { i ->
            val response: ApiResData<SyncBootstrapResult?>? = try {
                ApiClient.service.apiService().bootstrapSyncDialog(SyncBootstrapRequest(remaining))
            } catch (e: Throwable) {
                null
            }

            // A successful response that still leaves skipped sessions falls through to the
            // failure counter below.
            if (response != null && response.isSus) {
                // 服务端跳过的会话
                val skipped = response.result?.sessions
                    ?.filter { it.skippedCount > 0 }
                    ?.mapNotNull { it.sessionId?.takeIf { s -> s.isNotBlank() } }
                    ?.toSet().orEmpty()
                // Any session that is not in the skipped set is deleted, including sessions the
                // server did not mention.
                val deleted = remaining.map { it.sessionId }.filterTo(ArrayList<String>()) { it !in skipped }
                deleteLocalSessions(deleted)

                // 被跳过的会话继续补录
                remaining = remaining.filter { it.sessionId in skipped }
                if (remaining.isEmpty()) {
                    prefs.remove(KEY_MIGRATION_ATTEMPTS)
                    return true
                }
            } else if (response != null) {
                val code = response.message?.code
                if (code == CODE_BUSINESS_ERROR) {
                    return false
                }
            }

            val failed = prefs.getInt(KEY_MIGRATION_ATTEMPTS, 0) + 1
            prefs.putInt(KEY_MIGRATION_ATTEMPTS, failed)
            // Reaching the cap gives up on reporting and returns true, so the sessions still left
            // are not sent again.
            if (failed >= MAX_MIGRATION_ATTEMPTS) return true
            // The delay runs only between rounds, not after the last one.
            if (i + 1 < rounds) {
                delay(RETRY_DELAY_MS)
            }
        }
        // Every round ran without emptying the list, so migrate stops and retries on a later call.
        return false
    }

    /** 向服务端拉取会话同步状态；有返回即视为成功。 */
    suspend fun queryRemoteState(uid: String, cursor: String): Boolean {
        return SyncDialogRepository.syncSessionList(cursor = cursor, uid = uid) != null
    }

    /**
     * 从旧库读取带 sessionId 的会话及其消息 UUID，组装成补录请求的会话列表。
     * 旧库不存在时返回空列表；没有消息的会话不上报。
     */
    suspend fun loadLocalSessions(): List<SyncBootstrapRequest.BootstrapSession> {
        val dbExists = try {
            // If the existence check throws, the file is treated as missing, which leads to an
            // empty result.
            AppContextHolder.appContext.getDatabasePath(LEGACY_OLD_DB_NAME).exists()
        } catch (e: Throwable) {
            false
        }
        if (!dbExists) {
            return emptyList()
        }

        val chatDao = DatabaseProvider.chatDao()
        val contentDao = DatabaseProvider.chatContentDao()
        val chatQuery = RoomSQLiteQuery.acquire(
            "SELECT * FROM chat WHERE s_id IS NOT NULL AND s_id != '' ORDER BY time ASC",
            0
        )
        @Suppress("UNCHECKED_CAST")
        val chats = CoroutinesRoom.execute(
            chatDao.db, false, createCancellationSignal(), ChatQueryCallable(chatDao, chatQuery, 1)
        ) as List<ChatEntity>

        val sessions = ArrayList<SyncBootstrapRequest.BootstrapSession>(chats.size)
        for (chat in chats) {
            val sid = chat.sessionId!!
            // The query drops empty IDs but not whitespace-only ones, so those are skipped here.
            if (sid.isBlank()) continue

            val uuidQuery = RoomSQLiteQuery.acquire(
                "SELECT DISTINCT c_uuid FROM chat_content WHERE c_id = ? AND c_uuid IS NOT NULL AND c_uuid != '' ORDER BY id ASC",
                1
            )
            uuidQuery.bindLong(1, chat.id)
            @Suppress("UNCHECKED_CAST")
            val uuids = CoroutinesRoom.execute(
                contentDao.db, false, createCancellationSignal(), ChatContentCallable(contentDao, uuidQuery, 4)
            ) as List<String>
            // Sessions with no message UUIDs are never reported, so bootstrapSessions never
            // deletes them.
            if (uuids.isEmpty()) continue

            // Creation and update times both come from the same stored time, rendered as its
            // decimal string.
            val time = chat.time.toString()
            val session = SyncBootstrapRequest.BootstrapSession()
            session.sessionId = sid
            session.title = chat.topic
            session.businessCode = ""
            // The round count equals the number of distinct UUIDs; for example, three distinct
            // UUIDs give a round count of 3.
            session.currentRound = uuids.size
            session.agentId = null
            session.createTime = time
            session.updateTime = time
            session.messages = uuids.map { SyncBootstrapRequest.BootstrapMessage(it) }
            sessions.add(session)
        }
        return sessions
    }

    /** 按 sessionId 逐个删除旧库中的会话；删除失败不影响迁移流程。 */
    suspend fun deleteLocalSessions(sids: ArrayList<String>) {
        val validIds = sids.filter { it.isNotBlank() }
        if (validIds.isEmpty()) return
        try {
            val chatDao = DatabaseProvider.chatDao()
            for (sid in validIds) {
                // Each delete commits in its own transaction; a throw stops the remaining deletes
                // but keeps the ones already committed.
                chatDao.db.withTransaction { chatDao.delete(sid) }
            }
        } catch (e: Throwable) {
            // 忽略删除失败
        }
    }
}
