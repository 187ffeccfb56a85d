package unnamed

import com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet

/**
 * Continuation of [SlidesHistorySheet.deleteSessions]; resumes it with a null argument.
 */
suspend fun slidesHistoryContinuation(
    sheet: SlidesHistorySheet
): Any? = SlidesHistorySheet.deleteSessions(sheet, null)
