/*
 * Wraps a history sheet so its sessions can be loaded by a suspending call.
 */
package unnamed

import com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet

internal class SlidesHistoryLoader(
    private val sheet: SlidesHistorySheet
) {
    suspend fun load(): List<SlidesSession> {
        return sheet.loadSessions()
    }
}
