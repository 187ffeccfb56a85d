package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.view.View

import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solrodor.kmzs.business.aippt.dialog.AiPptTemplateDialog
import com.solrodor.kmzs.business.aippt.export.AiPptExportDialog
import com.solrodor.kmzs.business.carryvideo.product.CarryVideoLinkImportDialog
import com.solrodor.kmzs.business.product.point.PointInsufficientDialog
import com.solrodor.kmzs.business.product.subscribe.plan.PremiumSubscribeDialog
import com.solrodor.kmzs.business.slides.ui.doc.SlidesChatSheet
import com.solrodor.kmzs.business.slides.ui.export.SlidesExportSheet
import com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet
import com.solrodor.kmzs.business.slides.ui.template.SlidesTemplateSheet

/** Branches of [DialogShowListener] for kinds that no file constructs; they need members no file holds. */
class DialogShowListenerUnwired(
    private val owner: BottomSheetDialogFragment,
    private val dialog: Dialog,
    private val type: Int,
) {
    fun onShow(dialogInterface: DialogInterface?) {
        when (type) {
            1 -> {
                val fragment = owner as AiPptExportDialog
                fragment.setupBottomSheet(dialog as BottomSheetDialog)
            }
            2 -> {
                val fragment = owner as CarryVideoLinkImportDialog
                fragment.setupBottomSheet(dialog as BottomSheetDialog)
            }
            3 -> {
                val fragment = owner as PointInsufficientDialog
                val sheetDialog = dialog as BottomSheetDialog
                fragment.configureBehavior(sheetDialog)
                fragment.setupBottomSheet(sheetDialog)
            }
            6 -> {
                val sheet = owner as SlidesExportSheet
                sheet.setupBottomSheet(dialog as BottomSheetDialog)
            }
        }
    }

}
