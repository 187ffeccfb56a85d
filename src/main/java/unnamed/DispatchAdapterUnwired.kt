package unnamed

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.solrodor.kmzs.business.aippt.export.AiPptExportDialog
import com.solrodor.kmzs.business.slides.ui.export.SlidesExportSheet

// Moved out of DispatchAdapter: kinds 18 to 21 and the last branch, which no file constructs; they
// need AiPptExportDialog, SheetHost, InputPanelFragment, SlidesExportSheet, InsetsHostFragment and
// their members, which no file holds. Kept here unchanged, out of the build.
object DispatchAdapterUnwired {

    fun onApplyWindowInsets(kind: Int, first: Any?, second: Any?, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            18 -> {
                val bottomSheet = first as View
                val dialog = second as AiPptExportDialog
                var imeOverlap = 0
                if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                    val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
                    val barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    // The system-bar inset is subtracted so the nav bar height is not counted
                    // twice. For example, IME 900 minus bars 120 gives 780 of extra padding. A
                    // negative result is clamped to 0.
                    imeOverlap = (imeInsets.bottom - barInsets.bottom).coerceAtLeast(0)
                }
                // Padding is rebuilt from the dialog's base value on every pass, so repeated
                // insets do not accumulate.
                val bottomPadding = dialog.sheetBottomPadding + imeOverlap
                bottomSheet.setPadding(bottomSheet.paddingLeft, bottomSheet.paddingTop, bottomSheet.paddingRight, bottomPadding)
                return insets
            }
            19 -> {
                val viewBinding = first as SheetLayoutBinding
                val host = second as SheetHost
                val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                val navBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                val sheetTop = DimenUtils.dpToPx(8) + top
                for (group in listOf<ViewGroup>(viewBinding.clSheet, viewBinding.flSheetStack)) {
                    val params = group.layoutParams as ViewGroup.MarginLayoutParams
                    params.topMargin = sheetTop
                    group.layoutParams = params
                }
                val content = viewBinding.nsvContent
                val contentBottom = DimenUtils.dpToPx(16) + navBottom
                content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight, contentBottom)
                val tracker = host.bottomInsetTracker
                if (tracker != null) {
                    // Listeners get the larger of the nav bar and IME bottoms. They are called on
                    // every insets pass, even when the value is unchanged.
                    val bottom = maxOf(navBottom, imeBottom)
                    tracker.bottomInset = bottom
                    for (listener in tracker.listeners) {
                        (listener as BottomInsetListener).onBottomInsetChanged(bottom)
                    }
                }
                return insets
            }
            20 -> {
                val viewBinding = first as InputPanelBinding
                val panel = second as InputPanelFragment
                val imeOverlap = if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                    // Not clamped here. The clamp below applies only to the margin, and the checks
                    // below treat any value of 0 or less as a hidden keyboard.
                    insets.getInsets(WindowInsetsCompat.Type.ime()).bottom -
                            insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                } else {
                    0
                }
                val bottomArea = viewBinding.bottomArea
                val params = bottomArea.layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = imeOverlap.coerceAtLeast(0)
                bottomArea.layoutParams = params
                // The flag is cleared before posting, so the pending action runs once per hide.
                if (imeOverlap <= 0 && panel.pendingImeHideAction) {
                    panel.pendingImeHideAction = false
                    val task = InputPanelTask(panel, viewBinding, 2)
                    viewBinding.contentView.post(task)
                }
                // Collapse runs on every pass while the keyboard is hidden and collapseOnImeHide
                // stays set.
                if (imeOverlap <= 0 && panel.collapseOnImeHide) {
                    panel.onImeHidden()
                }
                return insets
            }
            21 -> {
                val bottomSheet = first as View
                val sheet = second as SlidesExportSheet
                var imeOverlap = 0
                if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                    val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
                    val barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    imeOverlap = (imeInsets.bottom - barInsets.bottom).coerceAtLeast(0)
                }
                // Same arithmetic as kind 18, using the sheet's base padding.
                val bottomPadding = sheet.sheetBottomPadding + imeOverlap
                bottomSheet.setPadding(bottomSheet.paddingLeft, bottomSheet.paddingTop, bottomSheet.paddingRight, bottomPadding)
                return insets
            }
            else -> {
                val targetView = first as View
                val host = second as InsetsHostFragment
                // The listener removes itself first, so this padding is applied only on the first
                // insets dispatch.
                ViewCompat.setOnApplyWindowInsetsListener(targetView, null)
                val barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Bottom padding for the system bars is added only when the host is not
                // edge-to-edge.
                if (!host.insetsConfig().isEdgeToEdge()) {
                    view.setPadding(0, 0, 0, barInsets.bottom)
                }
                return insets
            }
        }
    }
}
