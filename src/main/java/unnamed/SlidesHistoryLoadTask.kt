/*
 * A suspending wrapper that loads the sessions for the given history sheet and returns whatever
 * loadSessions returns.
 */
package unnamed

import com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet

internal suspend fun SlidesHistoryLoadTask(slidesHistorySheet: SlidesHistorySheet): Any? {
    return SlidesHistorySheet.loadSessions(slidesHistorySheet)
}
