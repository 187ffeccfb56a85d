/*
 * Serves two unrelated callbacks from three untyped values whose meaning depends on which callback
 * fires. As an insets listener, the values are a bottom sheet view, the link import dialog and
 * that sheet's behavior. As a permission flow callback, they are an activity, a permission list
 * and a page callback. Each method casts the values only when it runs, so values of the wrong type
 * fail with a ClassCastException at that call and not at construction.
 */
package unnamed

import android.app.Activity
import android.view.View

import androidx.camera.core.DynamicRange
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.os.CancellationSignal
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.transition.FragmentTransitionSupport
import androidx.transition.Transition

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hjq.permissions.OnPermissionFlowCallback
import com.hjq.permissions.OnPermissionPageCallback
import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.business.carryvideo.product.CarryVideoLinkImportDialog

internal class DispatchListener(
    private val first: Any,
    private val second: Any,
    private val kind: Int,
    private val third: Any
) : OnPermissionFlowCallback, OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, windowInsetsCompat: WindowInsetsCompat): WindowInsetsCompat {
        val bottomSheet = first as View
        val dialog = second as CarryVideoLinkImportDialog
        val behavior = third as BottomSheetBehavior<*>
        // The bottom padding covers whichever is taller, the navigation bar or the visible
        // keyboard, plus the dialog's own padding. With a 48 px bar, a 300 px keyboard and 16 px
        // padding, it becomes 316.
        val navBottom = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        // A hidden keyboard counts as 0, so only the navigation bar and the dialog padding remain.
        val imeBottom = if (windowInsetsCompat.isVisible(WindowInsetsCompat.Type.ime())) {
            windowInsetsCompat.getInsets(WindowInsetsCompat.Type.ime()).bottom
        } else {
            0
        }
        val bottomInset = maxOf(navBottom, imeBottom) + dialog.bottomPadding
        // Only the bottom padding changes; the other three sides keep their current values.
        bottomSheet.setPadding(
            bottomSheet.paddingLeft,
            bottomSheet.paddingTop,
            bottomSheet.paddingRight,
            bottomInset
        )
        // Only a visible keyboard expands the sheet; when the keyboard hides, the sheet's state is
        // left as it is.
        if (imeBottom > 0) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
        // The insets are returned as received, not consumed.
        return windowInsetsCompat
    }

    override fun onRequestPermissionFinish() {
        // Forwards the three values unchanged, cast to the parameter types of XXPermissions.c.
        XXPermissions.c(
            first as Activity,
            second as List<*>,
            third as OnPermissionPageCallback
        )
    }
}
