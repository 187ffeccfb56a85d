/*
 * Shows the feedback success toast and then dismisses the report dialog it was given.
 */
package unnamed

import com.solrodor.kmzs.R

internal class FeedbackSuccessAction(
    private val dialog: ReportDialog
) {
    
    suspend operator fun invoke() {
        ToastUtils2.showResource(R.string.str_feedback_success)
        dialog.dismiss()
    }
}
