/*
 * Deletes the given history sessions through the sheet when run as a suspending call.
 */
package unnamed

import com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet

internal class SlidesHistoryLoadLambda(
    private val sheet: SlidesHistorySheet,
    private val items: List<SlidesHistoryItem>
) {
    suspend fun run() {
        sheet.deleteSessions(items)
    }
}
