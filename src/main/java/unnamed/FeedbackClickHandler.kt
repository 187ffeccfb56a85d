/*
 * Handles feedback dialog clicks: kind 0 dismisses the dialog and any other kind submits. A submit
 * reads and trims the problem and contact fields. It stops if the problem text is empty or a
 * submission is already running. Otherwise it logs an analytics event, marks the dialog as
 * submitting, hides the keyboard and sends the feedback in the dialog's coroutine scope.
 */
package unnamed

import android.view.View
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.launch

class FeedbackClickHandler(
    val feedbackDialog: FeedbackDialog,
    val kind: Int,
) : (View) -> Unit {
    override fun invoke(it: View) {
        when (kind) {
            0 -> {
                feedbackDialog.dismiss()
            }
            else -> {
                val content = feedbackDialog.binding.etProblem.text?.toString()?.trim() ?: ""
                if (content.isEmpty() || feedbackDialog.isSubmitting) return
                val contact = feedbackDialog.binding.etContact.text?.toString()?.trim() ?: ""
                Analytics.trackEventWithDefaults("feedback_click", mapOf(
                    "content" to content,
                    "contact" to contact
                ))
                // Set before launching, so a second tap during the request returns at the check
                // above.
                feedbackDialog.isSubmitting = true
                feedbackDialog.updateSubmitEnabled(!feedbackDialog.binding.etProblem.text.isNullOrBlank())

                val window = feedbackDialog.window
                if (window != null) {
                    val insetsController =
                        WindowCompat.getInsetsController(window, window.decorView)
                    insetsController.hide(WindowInsetsCompat.Type.ime())
                }

                feedbackDialog.scope.launch {
                    feedbackDialog.submitFeedback(content, contact)
                }
            }
        }
    }
}
