package unnamed

/**
 * Both lambdas dismiss the same shared popup; a null popup is ignored.
 */
val dismissPrimary: () -> Unit = { PopupHolder.popupWindow?.dismiss() }
val dismissSecondary: () -> Unit = { PopupHolder.popupWindow?.dismiss() }

/** The holder of the shared permission popup, under this file's name. */
typealias PopupHolder = PermissionRequester

/** The two dismiss lambdas as the carry page's storage-permission tips name them (image tip, video tip). */
object PopupDismisser {
    val imageDismiss: () -> Unit get() = dismissPrimary
    val videoDismiss: () -> Unit get() = dismissSecondary
}
