/*
 * Reloads the history sheet's sessions from a suspending context.
 */
package unnamed

import com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet

internal suspend fun historyLoadCoroutine(sheet: SlidesHistorySheet) {
    SlidesHistorySheet.reloadSessions(sheet)
}
