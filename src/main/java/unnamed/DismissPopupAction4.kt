/*
 * Dismisses PermissionRequester's popup window when one is set; otherwise does nothing.
 */
package unnamed

internal object DismissPopupAction4 : Function0<Unit> {
    override fun invoke() {
        PermissionRequester.popupWindow?.dismiss()
    }
}
