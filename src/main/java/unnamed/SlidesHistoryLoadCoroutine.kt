package unnamed

import com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet

/**
 * Passes the list to the sheet's deleteSelectedSessions and suspends until it returns.
 */
suspend fun SlidesHistoryLoadCoroutine(sheet: SlidesHistorySheet, list: List<Any?>) {
        val scole = sheet
        scole.deleteSelectedSessions(list)
}
