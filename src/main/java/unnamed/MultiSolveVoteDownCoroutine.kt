/*
 * Records a down vote for one problem kind: it first updates the owner's stored feedback status,
 * then submits the vote with the string list and text.
 */
package unnamed

import com.solrodor.kmzs.bean.VoteStatus
import kotlinx.coroutines.CoroutineScope

class MultiSolveVoteDownCoroutine(
    val owner: SessionManagerMultiSolve,
    val kind: Int,
    val list: List<String>,
    val text: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val status = VoteStatus.DOWN
        owner.updateProblemFeedback(kind, status.status)
        owner.submitVoteFeedback(kind, status.status, list, text)
    }
}
