package unnamed

import com.solrodor.kmzs.bean.VoteStatus
import com.solrodor.kmzs.business.home.downvote.DownVoteFragment
import kotlinx.coroutines.CoroutineScope

internal suspend fun submitDownVote(
    owner: DownVoteReasonsSheet,
    scope: CoroutineScope
) {
    // Without this fragment, no message is updated and the feedback request carries an empty map.
    val selectedProof = owner.fragment as? DownVoteFragment
    selectedProof?.selectedReason?.let { message ->
        message.count = VoteStatus.DOWN.status
        val repository = SessionRepository2()
        MessageStatusUpdater(message, repository).update()
    }

    // Whether the sheet was showing when submitted, read before the sheet closes below.
    val submittedFromSheet = owner.dialog.isShowing
    if (submittedFromSheet) {
        owner.fragment.dismissAllowingStateLoss()
    }

    val params = mutableMapOf<String, Any>().apply {
        selectedProof?.apply {
            // Missing reason fields are sent as empty strings.
            put("messageId", (selectedReason?.content ?: ""))
            put("modelCode", (selectedReason?.prompt ?: ""))
            put("feedbackType", "-1") //  点踩
            put("type", 1)
            // Reason codes and supplement text are added only when submitted from the showing sheet.
            if (submittedFromSheet) {
                put("selectedReasonCodes", owner.getSelectedCodes())
                owner.reasonAdapter?.input?.let { text ->
                    put("customSupplementText", text)
                }
            }
        }
    }
    // Request failures are swallowed.
    runCatching {
        ApiClient.instance.apiService().submitChatFeedback(params)
    }
}
