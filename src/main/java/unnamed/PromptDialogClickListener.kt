/*
 * Handles clicks in AiPptCreatePromptDialog. Kind 0 closes the dialog, and any other kind closes
 * it only once the prompt field holds non-blank text.
 */
package unnamed

import android.view.View

import androidx.appcompat.widget.AppCompatEditText

import com.solrodor.kmzs.business.aippt.dialog.AiPptCreatePromptDialog

class PromptDialogClickListener(
        val dialog: AiPptCreatePromptDialog,
        val kind: Int
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            val outer: AiPptCreatePromptDialog = dialog
            when (kind) {
                0 -> {
                outer.dismiss()
                return
                }
                else -> {
                val text = outer.binding!!.etPrompt.text?.toString().orEmpty()
                // Requires the binding to be set; empty or whitespace-only input leaves the dialog
                // open.
                if (text.trim().isBlank()) return
                outer.dismiss()
                return
                }
            }
        }
    }
