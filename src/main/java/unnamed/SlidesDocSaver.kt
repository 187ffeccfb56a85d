/*
 * Turns an in-memory slides document into a SlidesDocEntity stamped with the given session and
 * source time, and stores it through the current settings DAO. The lookup and the write both go
 * through CoroutinesRoom.execute: the lookup runs outside a transaction and the write runs inside
 * one. run returns whatever the write callable yields.
 */
package unnamed

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.solrodor.kmzs.bean.slides.SlidesDocPageDto
import com.solrodor.kmzs.business.slides.data.local.SlidesDocEntity
import androidx.room.util.createCancellationSignal

/** 保存云文档到本地缓存（按 ppt_id 复用已有行） */
internal class SlidesDocSaver(
    private val docInput: SlidesDoc,
    private val sessionId: String,
    private val sourceTime: Long
) {

    suspend fun run(): Any? {
        // 先按 ppt_id 查已有的本地行，把它的 id 传进要写入的实体，保证再次保存时更新同一行。
        val dao = UserDbManager.getCurrentSettingsDao()
        // With LIMIT 1, if several rows share a ppt_id, only the first returned row's id is
        // reused.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM slides_doc WHERE ppt_id = ? LIMIT 1", 1)
        query.bindString(1, docInput.pptId)
        val signal = createCancellationSignal()
        // The cancellation signal lets a cancelled coroutine abort the lookup; a null result means
        // a new row is inserted.
        val existing = CoroutinesRoom.execute(dao.db, false, signal, SlidesDocQuery(dao, query, 0)) as SlidesDocEntity?
        val entity = SlidesDocEntity(
            sessionId = sessionId,
            messageId = docInput.messageId,
            outlineId = docInput.outlineId,
            sourcePptId = docInput.sourcePptId,
            title = docInput.title,
            status = docInput.status.name,
            progress = docInput.progress,
            message = docInput.message,
            citePending = if (docInput.citePending) 1 else 0,
            pagesJson = PayHelper.toJson(docInput.pages.map {
                // Each page keeps only pageId, title and previewUrl in the stored JSON.
                SlidesDocPageDto().apply {
                    pageId = it.pageId
                    title = it.title
                    previewUrl = it.previewUrl
                }
            }),
            updateTime = sourceTime,
            pptId = docInput.pptId
        )
        existing?.let { entity.id = it.id } // 已有行时沿用其 id
        return CoroutinesRoom.execute(dao.db, true, DaoCallable(12, dao, entity))
    }
}
