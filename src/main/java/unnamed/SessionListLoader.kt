/*
 * Turns stored rounds and sessions from SessionRepository into history UI models. Rounds become
 * HistoryUiRound, with an attachment kind and one model icon per answer. Sessions become
 * HistoryUiSession, with icons parsed from a JSON summary and a day offset from today set after
 * mapping. `isSynced` compares local and server sync sequences through the user database DAOs.
 */
package unnamed

import com.google.gson.Gson
import com.solrodor.kmzs.bean.Shortcut
import com.solrodor.kmzs.business.main.histroy.SessionMessageListToken
import com.solrodor.kmzs.bean.SyncSessionListResult
import com.solrodor.kmzs.repository.db.entity.SessionEntity
import com.talmevan.kitcommon.log.LogHelper
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import kotlin.coroutines.cancellation.CancellationException

object SessionListLoader {

    /**
     * Icon of the loaded model with the given code, or an empty string if there is none.
     */
    private fun getModelIcon(model: String) : String{
        if (model.isBlank()) return ""
        // Linear search over typeDatas, where the first entry with a matching code wins.
        return ModelLoadManager.typeDatas.find { it.code == model }?.icon ?: ""
    }

    /**
     * [ChatCard]
     * as [HistoryUiRound]
     */
    private fun ChatCard.toChatCard() : HistoryUiRound {
        // Images take precedence over files: a round with both gets 1, files only gets 2, and
        // neither gets 0.
        val attachmentCount = when {
            this.user?.images?.isNotEmpty() == true -> 1
            this.user?.files?.isNotEmpty() == true -> 2
            else -> 0
        }
        val mArray = this.answers
        val icons = ArrayList<HistoryModelIcon>(mArray.size).apply {
            mArray.forEach {
                // A missing rating counts as not recommended.
                add(HistoryModelIcon(it.model, getModelIcon(it.model), it.rating?.isRecommend == true))
            }
        }
        return HistoryUiRound(
            sessionId = this.sessionId,
            requestId = this.requestId,
            messageId = this.messageId,
            text = this.user?.text ?: "",
            time = this.user?.createTime ?: 0,
            fileType = attachmentCount,
            modelIcons = icons,
        )
    }

    private fun SessionEntity.toSessionItem() : HistoryUiSession{
        // A blank title falls back to lastPreview, and an updateTime of 0 or less falls back to
        // createTime.
        return HistoryUiSession(
            sessionId = this.id,
            title = this.title.ifBlank { this.lastPreview },
            isAiPpt = this.businessCode == Shortcut.TYPE_PPT_CREATE_CODE || this.businessCode == Shortcut.TYPE_PPT_CREATE_V2_CODE,
            businessCode = this.businessCode,
            currentRound = this.currentRound,
            updateTime = if (this.updateTime > 0) this.updateTime else this.createTime,
            modelIcons = this.summaryJson.takeIf { it.isNotBlank() }?.let { json ->
                runCatching { Gson().fromJson<List<SyncSessionListResult.SessionMessage?>?>(json, SessionMessageListToken().type)?.firstOrNull() }
                    .getOrNull()?.let { summary ->
                        val primary = summary.primaryModel ?: ""
                        // Only the first entry of the parsed list is used, and the icon equal to
                        // primaryModel is flagged. Blank JSON, a parse failure or a null result
                        // all give an empty icon list.
                        summary.models.orEmpty().map { model ->
                            HistoryModelIcon(model, getModelIcon(model), model == primary)
                        }
                    }
            } ?: emptyList(),
        )
    }

    private fun updateDayCounts(sessions: ArrayList<HistoryUiSession>) {
        if (sessions.isEmpty()) return
        val now = LocalDate.now()
        sessions.forEach {
            // Counts days from today to the update date in the system zone, so a session updated
            // yesterday gives -1 and one updated today gives 0.
            it.diffTime = ChronoUnit.DAYS.between(now, Instant.ofEpochMilli(it.updateTime).atZone(ZoneId.systemDefault()).toLocalDate())
        }
    }

    suspend fun fetchDialogCards(uid: String, sessionId: String) : ArrayList<HistoryUiRound>{
        return ArrayList(SessionRepository.loadHistory(sessionId, uid).map { it.toChatCard() })
    }

    suspend fun fetchSessionCards(businessCode: String, uid: String): ArrayList<HistoryUiRound> {
        // Unlike fetchDialogCards, this passes checkDialogLoaded = false, with the business code
        // in the session id position.
        return ArrayList(SessionRepository.loadHistory(businessCode, uid, checkDialogLoaded = false).map { it.toChatCard() })
    }

    suspend fun fetchSessionsByBusiness(uid: String): ArrayList<HistoryUiRound> {
        // The argument is passed as the business code, and the user id comes from
        // UserDbManager.currentUid().
        return fetchSessionCards(uid, UserDbManager.currentUid())
    }

    suspend fun loadSessionItems(uid: String) : ArrayList<HistoryUiSession>{
        // Sessions with a blank title are dropped, and day offsets are then filled in on the new
        // list in place.
        return SessionRepository.listSessions(uid).filter { !it.title.isBlank() }
            .map { it.toSessionItem() }.let { ArrayList<HistoryUiSession>(it).apply { updateDayCounts(this) } }
    }

    suspend fun searchSessionItems(key: String, uid: String) : ArrayList<HistoryUiSession>{
        // A blank or whitespace-only key returns the full list instead of searching.
        if (key.isBlank()) return loadSessionItems(uid)
        return SessionRepository.searchSessions(key, uid).filter { !it.title.isBlank() }
            .map { it.toSessionItem() }.let { ArrayList<HistoryUiSession>(it).apply { updateDayCounts(this) } }
    }

    /**
     * Synced only when the local max sequence is nonzero and equals the server's. A missing value
     * counts as 0, so a session with no local records is never synced. Any exception other than
     * cancellation also gives false.
     */
    suspend fun isSynced(sessionId: String, uid: String): Boolean {
        return try {
            val dao = UserDbManager.getTransferDao(uid)
            val serviceSyncSeq = dao.getSession(sessionId)?.serverSyncSeq ?: 0L
            val localSyncSeq = UserDbManager.getRecordDao(uid).maxSyncSeq(sessionId) ?: 0L
            LogHelper.d("Sync","serviceSyncSeq:$serviceSyncSeq, localSyncSeq:$localSyncSeq")
            localSyncSeq != 0L && localSyncSeq == serviceSyncSeq
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            false
        }
    }

}
