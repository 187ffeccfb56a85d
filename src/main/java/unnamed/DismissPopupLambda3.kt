/*
 * Reusable no-argument actions chosen by variant: variants 0 and 1 dismiss PermissionRequester's
 * popup window, and any other variant shows a toast.
 */
package unnamed

import com.hjq.toast.Toaster
import kotlin.jvm.internal.Lambda

class DismissPopupLambda3(val variant: Int) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when (variant) {
            // When popupWindow is null, nothing happens.
            0, 1 -> PermissionRequester.popupWindow?.dismiss()
            else -> Toaster.show("查看详情")
        }
    }

    companion object {
        @JvmField
        val dismissPopupOne = DismissPopupLambda3(0)

        @JvmField
        val dismissPopupTwo = DismissPopupLambda3(1)

        @JvmField
        val showDetailToast = DismissPopupLambda3(2)
    }
}
