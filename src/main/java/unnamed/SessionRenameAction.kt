/*
 * Renames a history session, then refreshes the sheet's filtered list when the rename succeeds.
 */
package unnamed

import com.solrodor.kmzs.repository.SyncDialogRepository

import com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet
import com.solrodor.kmzs.repository.db.entity.SessionEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun renameSession(
    sheet: SlidesHistorySheet,
    session: SessionEntity,
    newTitle: String,
) {
        // A blank title is rejected without touching storage.
        val res = if (newTitle.isBlank()) {
            false
        } else if (session.id.startsWith("local_")) {
            withContext(Dispatchers.IO) {
                UserDbManager.getTransferDao(UserDbManager.currentUid()).updateTitle(newTitle, session.id) > 0
            }
        } else {
            SyncDialogRepository.renameSession(session.id, newTitle, UserDbManager.currentUid())
        }
        // The in-memory title and the list change only on success and while the sheet's view is
        // still bound.
        if (res == true && sheet.binding != null) {
            session.title = newTitle
            SlidesHistorySheet.applySearchFilter(sheet)
        }
}
