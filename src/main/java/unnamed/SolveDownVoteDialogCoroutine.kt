/*
 * Loads vote items from the solve result view model, then shows a down-vote dialog fragment
 * holding them. Picking a vote passes the codes and text, together with problemItem, on for
 * regeneration.
 */
package unnamed

import com.solrodor.kmzs.business.camera.solve.downvote.SolveDownVoteFragment

class SolveDownVoteDialogCoroutine(
    val page: SolveResultPage,
    val problemItem: ProblemItem,
) {

    suspend fun show() {
        val voteItems = page.solveResultViewModel().loadVoteItems()
        val fragment = SolveDownVoteFragment().apply {
            arguments = null
            // Clearing first leaves the fragment with exactly the loaded items.
            this.voteItems.clear()
            this.voteItems.addAll(voteItems)
            onVoteSelected = { codes, text -> page.requestFeedbackAndRegenerate(problemItem, codes, text) }
        }
        fragment.show(page.activity().supportFragmentManager, "SolveDownVoteFragment")
    }
}
