/*
 * Sets the message's status to DOWN, then sends the down-vote feedback with the disagree list and
 * content.
 */
package unnamed

import com.solrodor.kmzs.bean.VoteStatus

suspend fun voteDownCoroutine(viewModel: SolveDetailViewModel, messageId: Int, getDisagreeList: List<String>, content: String) {
    val status = VoteStatus.DOWN
    viewModel.updateItemStatus(messageId, status.status)
    viewModel.submitVoteFeedback(messageId, status.status, getDisagreeList, content)
}
