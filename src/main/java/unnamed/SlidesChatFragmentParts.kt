package unnamed

import android.os.Bundle
import androidx.navigation.NavController
import com.solrodor.kmzs.bean.PptTemplateFilterOption
import com.talmevan.kitcommon.log.LogHelper

// Helpers the slides chat page (SlidesChatFragment) calls.

/**
 * Navigates to [resId] unless the current destination cannot reach it (e.g. a second tap while
 * the first navigation runs); that case is only logged.
 */
fun NavController.navigateSafe(resId: Int, args: Bundle? = null) {
    try {
        navigate(resId, args)
    } catch (e: IllegalArgumentException) {
        LogHelper.w("navigateSafe", "cannot navigate to $resId from ${currentDestination?.id}: ${e.message}")
    }
}

/** The row's key in the list, the id a saved scroll anchor names. */
fun ChatItem.key(): String = rowId()

/** Shows the to-bottom button while the list can still scroll down, hides it at the bottom. */
fun ToBottomButtonController.refreshToBottomVisibility() = setButtonVisible(recyclerView.canScrollVertically(1))

/** The style choices of the slides params bar: the shared "style" filter options loaded so far. */
internal fun SlidesChatFragment.styleOptions(): List<PptTemplateFilterOption> = FilterJobHolder.styleFilters

/** Page count has no option list; the bar keeps "auto". */
internal fun SlidesChatFragment.pageOptions(): List<PptTemplateFilterOption> = emptyList()

/** Language has no option list; the bar keeps "auto". */
internal fun SlidesChatFragment.languageOptions(): List<PptTemplateFilterOption> = emptyList()

/** The slides chat's history page: the history sheet, which posts the picked session. */
typealias SlidesHistoryFragment = com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet

/** The result key of the session id the history sheet posts ("slides_history_pick"). */
val com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet.Companion.KEY_SESSION_ID: String
    get() = "sessionId"
