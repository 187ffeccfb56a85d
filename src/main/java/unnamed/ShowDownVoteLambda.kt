/*
 * Fetches the feedback list, fills a new SolveDownVoteFragment with the ChatFeedBack entries from
 * it and shows the fragment on the host activity; a selection is forwarded to
 * SelectionCallbackLambda with mode 1.
 */
package unnamed

import com.solrodor.kmzs.bean.ChatFeedBack

import android.os.Bundle
import com.solrodor.kmzs.business.camera.solve.downvote.SolveDownVoteFragment

class ShowDownVoteLambda(private val host: SolveResultFragment, private val callback: ProblemUi) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {

    /** Run as a coroutine body, as SolveActionLambda launches it. */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend() {
        val votes = host.viewModel.fetchFeedbackList()
        val fragment = SolveDownVoteFragment()
        fragment.setArguments(null as Bundle?)
        val voteItems = fragment.voteItems
        // Clearing first replaces any items the fragment already held rather than appending to
        // them.
        voteItems.clear()
        voteItems.addAll(votes.filterIsInstance<ChatFeedBack>())
        fragment.onVoteSelected = { codes, text -> SelectionCallbackLambda(host, callback, 1).invoke(codes, text) }
        fragment.show(host.getHostActivity().supportFragmentManager, "SolveDownVoteFragment")
    }
}
