/*
 * Dismisses popupWindow when invoked; does nothing while popupWindow is null.
 */
package unnamed

object DismissPopupAction2 : () -> Unit {
    override fun invoke() {
        popupWindow?.dismiss()
    }
}
