/*
 * Kind 0 opens the dialog's image picker and yields Unit. Other kinds yield a LoadingDialog2 with
 * an empty message, or null when building it throws, as requireActivity does when the dialog is
 * detached.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.dialog.AiPptCreateTemplateDialog

internal class AiPptDialogLambda(
    private val dialog: AiPptCreateTemplateDialog,
    private val kind: Int
) : Function0<Any?> {

    override operator fun invoke(): Any? = when (kind) {
        0 -> {
            dialog.openImagePicker()
            Unit
        }
        else -> {
            try {
                val activity = dialog.requireActivity()
                val loadingDialog = LoadingDialog2(activity)
                loadingDialog.setMessage("")
                loadingDialog
            } catch (e: Exception) {
                null
            }
        }
    }
}
