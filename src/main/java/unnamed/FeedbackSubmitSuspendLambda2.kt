/*
 * Submits feedback on the IO dispatcher. Back in the caller's context, it either shows success and
 * closes the dialog, or re-enables the submit button and shows a failure message.
 */
package unnamed

import com.solrodor.kmzs.R
import kotlinx.coroutines.withContext

class FeedbackSubmitSuspendLambda2(val dialog: FeedbackDialog, val content: String, val contact: String) {
    suspend fun invokeSuspend() {
        val result = withContext(AppDispatchers.io) {
            FeedbackSubmitter(content, contact).submit()
        }
        // Cleared on both outcomes, so the dialog never stays stuck in the submitting state.
        dialog.isSubmitting = false
        if (result) {
            ToastUtils2.showResource(R.string.str_feedback_success)
            dialog.dismiss()
        } else {
            dialog.updateSubmitEnabled(true)
            ToastUtils2.showResource(R.string.str_feedback_failed)
        }
    }
}
