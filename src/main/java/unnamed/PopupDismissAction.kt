package unnamed

import kotlin.jvm.internal.Lambda

/** The permission tips' dismiss actions as the camera page names them. */
typealias PermissionDenyAction = PopupDismissAction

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

        /** The camera page's "later" of its camera and its storage permission tips. */
        val cameraDenied = DISMISS_POPUP
        val storageDenied = DISMISS_POPUP_ALT
    }
}
