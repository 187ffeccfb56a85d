/*
 * Records a down-vote for the message picked in the down-vote sheet, closes the sheet, then posts
 * the feedback to the server. The local write runs first inside a Room transaction, then the sheet
 * is dismissed, and the network submit comes last. A failure of the submit is swallowed.
 */
package unnamed

import androidx.room.CoroutinesRoom
import com.solrodor.kmzs.bean.VoteStatus
import com.solrodor.kmzs.business.home.downvote.DownVoteFragment
import kotlinx.coroutines.CoroutineScope

internal class DownVoteSubmitLambda(private val presenter: ScopedLaunchTask) : suspend (CoroutineScope) -> Unit {
    /** The form the sheet launches it in (the completion is not used). */
    constructor(presenter: ScopedLaunchTask, completion: Any?) : this(presenter)

    override suspend fun invoke(scope: CoroutineScope) {
        val fragment = presenter.sheet() as? DownVoteFragment
        // The vote is stored locally only when the sheet is a DownVoteFragment with a selected
        // option; otherwise this step is skipped.
        fragment?.selectedOption?.let { selectedOption ->
            selectedOption.voteStatus = VoteStatus.DOWN
                .status
            val dao = DatabaseProvider.feedbackDao()
            // CoroutinesRoom.execute with inTransaction true runs the callable in a transaction
            // and suspends until it ends, so the sheet is dismissed only after the write.
            CoroutinesRoom.execute(dao.db, true, FeedbackDaoCallable(dao, selectedOption, 1))
        }
        if (presenter.sheetDialog().isShowing) {
            presenter.sheet().dismissAllowingStateLoss()
        }
        val params: MutableMap<String, Any> = mutableMapOf()
        // If the sheet is not a DownVoteFragment, params stays empty and an empty map is still
        // submitted.
        fragment?.let { frag ->
            val messageId = frag.selectedOption?.messageId ?: ""
            params["messageId"] = messageId
            val agentId = frag.selectedOption?.agent?.id ?: ""
            params["agentId"] = agentId
            params["feedbackType"] = "-1"
            val submitType = 3
            params["type"] = submitType
            params["selectedReasonCodes"] = presenter.selectedReasonCodes()
            presenter.supplement?.input?.let {
                params["customSupplementText"] = it
            }
        }
        // Any exception from building the service or from the request is caught here and dropped,
        // and the result is unused.
        runCatching {
            val networkApis = NetworkInterceptorConfig.apiService()
            networkApis.submitChatFeedback(params)
        }
    }
}
