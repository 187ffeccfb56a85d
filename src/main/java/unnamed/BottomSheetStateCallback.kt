package unnamed

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetStateCallback(
    private val owner: ClawAutomationCreateSheet2,
) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Hides the form's keyboard once a drag starts; other state changes leave it alone.
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            owner.controller?.hideKeyboard()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
}
