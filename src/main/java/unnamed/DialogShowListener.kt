/*
 * Sets up a bottom sheet when its dialog appears, choosing the setup by an integer type code that
 * stands for the owning fragment class. Each branch casts the owner and the dialog to the classes
 * for its code, so a code that does not match its owner throws ClassCastException when the dialog
 * is shown. Codes 4 and 5 hand the dialog to the owner's own setup methods. The other branches set
 * BottomSheetBehavior directly so the sheet opens fully expanded and skips the collapsed state.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.view.View

import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solrodor.kmzs.business.aippt.dialog.AiPptTemplateDialog
import com.solrodor.kmzs.business.product.subscribe.plan.PremiumSubscribeDialog
import com.solrodor.kmzs.business.slides.ui.doc.SlidesChatSheet
import com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet
import com.solrodor.kmzs.business.slides.ui.template.SlidesTemplateSheet

class DialogShowListener(
    private val owner: BottomSheetDialogFragment,
    private val dialog: Dialog,
    private val type: Int,
) : DialogInterface.OnShowListener {

    /**
     * Fixes the type code at 7, the history-sheet branch.
     */
    constructor(dialog: BottomSheetDialog, owner: SlidesHistorySheet) : this(owner, dialog, 7)

    override fun onShow(dialogInterface: DialogInterface?) {
        // Any code other than 0, 4, 5 and 7 falls into the else branch, which expects a
        // SlidesTemplateSheet owner.
        when (type) {
            0 -> {
                val fragment = owner as AiPptTemplateDialog
                val sheetDialog = dialog as BottomSheetDialog
                // Nearly full screen height, but never below 520dp
                val peekHeight = (fragment.resources.displayMetrics.heightPixels - DensityUtils.dpToPx(72))
                    .coerceAtLeast(DensityUtils.dpToPx(520))
                sheetDialog.behavior.skipCollapsed = true
                sheetDialog.behavior.isHideable = true
                sheetDialog.behavior.isDraggable = true
                // Example: on a 2400 px screen at density 3, 2400 − 216 = 2184 exceeds 1560
                // (520dp), so the peek height is 2184.
                sheetDialog.behavior.peekHeight = peekHeight
                sheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            4 -> {
                val fragment = owner as PremiumSubscribeDialog
                val sheetDialog = dialog as BottomSheetDialog
                // Both calls belong to the fragment, which configures the window before the sheet
                // behavior.
                fragment.fixWindowLayout(sheetDialog)
                fragment.setupBottomSheet(sheetDialog)
            }
            5 -> {
                val sheet = owner as SlidesChatSheet
                sheet.setupBottomSheet(dialog as BottomSheetDialog)
            }
            7 -> {
                val sheetDialog = dialog as BottomSheetDialog
                val fragment = owner as SlidesHistorySheet
                // This is Material's sheet container inside BottomSheetDialog; if it is not found,
                // the sheet keeps its default size and state.
                val view = sheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                if (view != null) {
                    // Two thirds of the screen height
                    val height = fragment.resources.displayMetrics.heightPixels * 2 / 3
                    // Fixes the container height itself, not just the peek, so the expanded sheet
                    // stays at two thirds; a 2400 px screen gives 1600 px.
                    view.layoutParams.height = height
                    val behavior = BottomSheetBehavior.from(view)
                    behavior.peekHeight = height
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.skipCollapsed = true
                }
            }
            else -> {
                // Same sizing as code 0, applied to the template sheet.
                val fragment = owner as SlidesTemplateSheet
                val sheetDialog = dialog as BottomSheetDialog
                // Nearly full screen height, but never below 520dp
                val peekHeight = (fragment.resources.displayMetrics.heightPixels - DensityUtils.dpToPx(72))
                    .coerceAtLeast(DensityUtils.dpToPx(520))
                sheetDialog.behavior.skipCollapsed = true
                sheetDialog.behavior.isHideable = true
                sheetDialog.behavior.isDraggable = true
                sheetDialog.behavior.peekHeight = peekHeight
                sheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}
