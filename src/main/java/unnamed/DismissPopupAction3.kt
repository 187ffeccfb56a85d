/*
 * Dismisses the permission requester's popup window, and does nothing when it is null.
 */
package unnamed

val dismissPopupAction3: () -> Unit = { PermissionRequester.popupWindow?.dismiss() }
