package unnamed

import kotlin.jvm.internal.Lambda

@Suppress("unused")
class PopupDismissAction(val mode: Int) : Lambda<Unit>(0), () -> Unit {
    /**
     * Does nothing when PermissionRequester holds no popup, whatever the mode.
     */
    override fun invoke() {
        PermissionRequester.popupWindow?.dismiss()
    }

    companion object {
        val DISMISS_POPUP = PopupDismissAction(0)
        val DISMISS_POPUP_ALT = PopupDismissAction(1)
    }
}
