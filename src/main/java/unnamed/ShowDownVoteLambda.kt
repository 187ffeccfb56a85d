package unnamed

import android.os.Bundle
import com.solrodor.kmzs.business.camera.solve.downvote.SolveDownVoteFragment

class ShowDownVoteLambda(private val host: SolveResultFragment, private val callback: ProblemUi) {

    suspend fun invokeSuspend() {
        // Suspends until the feedback list arrives, so the sheet only opens once votes are
        // available.
        val votes = host.getViewModel().fetchFeedbackList()
        val fragment = SolveDownVoteFragment()
        fragment.setArguments(null as Bundle?)
        val voteItems = fragment.voteItems
        // Clearing first leaves the fragment holding exactly the fetched votes.
        voteItems.clear()
        voteItems.addAll(votes)
        fragment.onVoteSelected = SelectionCallbackLambda(host, callback, 1)
        fragment.show(host.getHostActivity().supportFragmentManager, "SolveDownVoteFragment")
    }
}
