/*
 * Dismisses the popup window held by PermissionRequester, doing nothing when none is set.
 */
package unnamed

class DismissPopupLambda : () -> Unit {
    override fun invoke() {
        PermissionRequester.popupWindow?.dismiss()
    }

    companion object {
        val dismissFirst = DismissPopupLambda()
        val dismissSecond = DismissPopupLambda()
    }
}
