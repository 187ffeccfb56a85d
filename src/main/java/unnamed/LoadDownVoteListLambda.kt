/*
 * Loads the down-vote feedback reasons and, if any arrive, replaces the fragment's list and
 * refreshes the sheet.
 */
package unnamed

import com.solrodor.kmzs.bean.ChatFeedBack
import com.solrodor.kmzs.business.camera.solve.downvote.SolveDownVoteFragment

/** One reason group of the down-vote sheet, as the feedback list answers it. */
typealias VoteItem = ChatFeedBack

internal class LoadDownVoteListLambda(
    private val fragment: SolveDownVoteFragment,
    private val sheet: DownVoteSheet
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun run() {
        val resp = runCatching {
            ApiClient.service.apiService().listChatFeedback()
        }.getOrNull()
        // A thrown error, a non-200 code or a null result all give an empty list, which leaves the
        // current list and selection untouched.
        val items = (resp?.takeIf { it.message.code == 200 }?.result as List<VoteItem>?).orEmpty()
        if (items.isNotEmpty()) {
            fragment.voteItems.clear()
            fragment.voteItems.addAll(items)
            // Old selections are cleared because they referred to the replaced list.
            sheet.clearSelectedReasons()
            sheet.adapter?.notifyDataSetChanged()
            sheet.updateConfirmButton()
            // Repeats the update from the list view's queue, so it runs after work already queued
            // on it.
            sheet.binding?.rvReasons?.post(
                Runnable {
                    sheet.updateConfirmButton()
                }
            )
        }
    }
}
