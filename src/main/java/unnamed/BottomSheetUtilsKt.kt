/*
 * Once the dialog is shown, finds its design_bottom_sheet view and sets its behavior to open fully
 * expanded, skip the collapsed state, and stay draggable but not hideable.
 */
package unnamed

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

fun BottomSheetDialog.setShowListener() {
    setOnShowListener {
        val bottomSheet = findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        // If that view is missing, the dialog keeps its default sheet behavior.
        if (bottomSheet != null) {
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.isFitToContents = false
            bottomSheetBehavior.isDraggable = true
            bottomSheetBehavior.skipCollapsed = true
            bottomSheetBehavior.isHideable = false
        }
    }
}
