/*
 * Sends an export action to a coroutine on the owning sheet's lifecycleScope, so the work is
 * cancelled along with that lifecycle. The constructor's switching value picks the coroutine body:
 * 0 and 1 choose two SlidesExportSheet bodies, and any other value chooses an AiPptExportDialog
 * body.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solrodor.kmzs.business.aippt.export.AiPptExportDialog
import com.solrodor.kmzs.business.slides.ui.export.SlidesExportSheet
import kotlinx.coroutines.launch

class ExportSheetActionDispatcher(
    private val fragment: BottomSheetDialogFragment,
    private val switching: Int
) : ProgressCallback {
    override fun dispatch(action: Int) {
        when (switching) {
            0 -> {
                // The cast throws ClassCastException if the fragment type does not match the
                // switching value.
                val sheet = fragment as SlidesExportSheet
                sheet.lifecycleScope.launch(block = SlidesExportPrimaryLambda(sheet, action, null))
            }
            1 -> {
                val sheet = fragment as SlidesExportSheet
                sheet.lifecycleScope.launch(block = SlidesExportSecondaryLambda(sheet, action, null))
            }
            else -> {
                val dialog = fragment as AiPptExportDialog
                dialog.lifecycleScope.launch(block = AiPptExportLambda(dialog, action, null))
            }
        }
    }
}
