/*
 * Runs one of three re-edit steps on a DetailReEditDialog, chosen by the mode given at
 * construction. Mode 0 defers work to the dialog's view and mode 1 records an edit. Any other mode
 * opens a model picker, reusing a picker that is already showing. The picker is the video sheet in
 * panel mode and the image picker otherwise. The action is a plain function, so it can be passed
 * wherever a () -> Unit callback is expected.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.dialog.DetailReEditDialog

class DetailReEditAction(
        private val dialog: DetailReEditDialog,
        private val mode: Int,
) : () -> Unit {

        private fun dispatch() {
                when (mode) {
                        // When the dialog has no view, nothing is posted and the step is silently
                        // dropped.
                        0 -> dialog.view?.post(DetailReEditRunnable(dialog, 1))
                        1 -> {
                                // Bumps the counter and sets the flag together, so edited is true
                                // whenever editCount has grown.
                                dialog.editCount++
                                dialog.edited = true
                        }
                        else -> {
                                // A dialog with no activity can't host a picker, so the whole step
                                // is skipped, including prepareEditDialog.
                                val activity = dialog.activity ?: return
                                dialog.prepareEditDialog()
                                if (dialog.isEditPanelMode()) {
                                        val shown = dialog.editPanelDialog
                                        // A second tap while the picker is open does nothing; a
                                        // dismissed or never-created picker is rebuilt.
                                        if (shown == null || !shown.isShowing) {
                                                val panel = EditPanelDialog(activity, dialog, dialog.editPanelData)
                                                dialog.editPanelDialog = panel
                                                // The collector starts before the sheet is shown and
                                                // runs in the view lifecycle scope, so it stops when
                                                // the dialog's view is destroyed.
                                                CoroutineLauncher.launch(dialog.viewLifecycleOwner.lifecycleScope, block = { EditPanelCoroutine(panel, dialog) })
                                                panel.show()
                                        }
                                } else {
                                        val shown = dialog.scopedEditDialog
                                        if (shown == null || !shown.isShowing) {
                                                val scope = dialog.viewLifecycleOwner.lifecycleScope
                                                val callback = DetailReEditCallback(dialog, 20)
                                                // The new picker is stored before show() so that the
                                                // showing check above sees it on the next call.
                                                ScopedEditDialog(activity, scope, callback).also { dialog.scopedEditDialog = it }.show()
                                        }
                                }
                        }
                }
        }

        override fun invoke() = dispatch()
}

/** The video model sheet the re-edit dialog opens in video mode. */
typealias EditPanelDialog = SelectVideoModelDialog

/** The image model picker the re-edit dialog opens in image mode. */
typealias ScopedEditDialog = ChoiceWordGenPicModelDialog

/** The re-edit dialog's callbacks by index (index 20: the picked image models). */
typealias DetailReEditCallback = DetailReEditHandler

/** Hands the video models picked in [panel] to [dialog] until the view's scope ends. */
suspend fun EditPanelCoroutine(panel: SelectVideoModelDialog, dialog: DetailReEditDialog) = ReEditCollector(panel, dialog).collect()
