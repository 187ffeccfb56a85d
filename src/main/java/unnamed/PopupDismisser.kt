package unnamed

/**
 * Both lambdas dismiss the same shared popup; a null popup is ignored.
 */
val dismissPrimary: () -> Unit = { PopupHolder.popupWindow?.dismiss() }
val dismissSecondary: () -> Unit = { PopupHolder.popupWindow?.dismiss() }
