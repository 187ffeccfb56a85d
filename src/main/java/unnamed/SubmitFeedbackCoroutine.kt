/*
 * Builds and sends negative feedback for a message from the presenter's selected reason codes and
 * optional free text. The reason is tracked as an analytics event first. The fragment's callback
 * then runs and the dialog is dismissed, and only after that is the request sent, so the user
 * never waits for the network.
 */
package unnamed

import com.solrodor.kmzs.business.home.downvote.DownVoteFragment
import kotlinx.coroutines.CoroutineScope

class SubmitFeedbackCoroutine(
    private val presenter: DownVotePresenter,
) : suspend (CoroutineScope) -> Unit {
    /** The form the sheet launches it in (the completion is not used). */
    constructor(presenter: DownVotePresenter, completion: Any?) : this(presenter)

    /**
     * Delegates to submit, and the scope is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) = submit()

    suspend fun submit() {
        val fragment = presenter.fragment
        val df = fragment as? DownVoteFragment
        val messageId = df?.contentId ?: ""
        val selectedCodes = presenter.getSelectedCodes()
        val customText = presenter.feedbackInput?.text

        // Joins the codes with commas and appends the text after a full-width colon only when both
        // are present. For example, codes [a, b] with text x give "a,b：x", and no codes with text
        // x give "x".
        val feedbackReason = buildString {
            append(selectedCodes.joinToString(","))
            if (!customText.isNullOrEmpty()) {
                if (isNotEmpty()) {
                    append("\uff1a")
                }
                append(customText)
            }
        }
        val type = "bad"
        val analyticsProps = mutableMapOf("feedback" to type)
        if (type == "bad" && feedbackReason.isNotBlank()) {
            analyticsProps["reason"] = feedbackReason
        }
        Analytics.trackEventWithDefaults("claw_message_feedback", analyticsProps)

        df?.onFeedbackSubmitted?.invoke(messageId)
        // Dismisses only while the dialog is showing, using the state-loss-tolerant call.
        if (presenter.dialog.isShowing) presenter.fragment.dismissAllowingStateLoss()

        val request = buildMap<String, Any> {
            put("messageId", df?.feedbackText ?: "")
            put("modelCode", df?.sourcePage ?: "")
            put("feedbackType", "-1")
            put("type", 1)
            put("selectedReasonCodes", selectedCodes)
            if (!customText.isNullOrEmpty()) {
                put("customSupplementText", customText)
            }
        }
        // Any exception from the request is caught and discarded, so submit returns normally
        // whether or not the call succeeds.
        runCatching {
            ApiClient.apiService.submitChatFeedback(request)
        }
    }
}
