/*
 * Changes a bottom sheet dialog at the moment it is shown, picking the change by the mode given at
 * construction.
 */
package unnamed

import android.content.DialogInterface
import android.widget.FrameLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class SheetShowListener(private val sheetDialog: BottomSheetDialog, private val mode: Int) :
    DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        // Mode 0 hides the navigation bar once the window's decor view is laid out; any other
        // mode opens the sheet fully expanded.
        when (mode) {
            0 -> {
                // With no window, mode 0 does nothing.
                sheetDialog.window?.let { window ->
                    window.decorView.post {
                        WindowCompat.getInsetsController(window, window.decorView)
                            .hide(WindowInsetsCompat.Type.navigationBars())
                    }
                }
            }

            else -> {
                // This is the Material container id for the sheet; if the view is not found, the
                // sheet's state is left as it is.
                val bottomSheet =
                    sheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                if (bottomSheet != null) {
                    val sheetBehavior = BottomSheetBehavior.from(bottomSheet)
                    // Skipping the collapsed state makes a downward drag hide the sheet rather
                    // than leave it half open.
                    sheetBehavior.skipCollapsed = true
                    sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }

}
