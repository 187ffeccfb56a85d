/*
 * Dismisses the action dialog on click and, for any nonzero kind, also runs its callback.
 */
package unnamed

class DialogDismissClick(
    private val dialog: ActionDialog,
    private val kind: Int
) {
    operator fun invoke(value: Any?) {
        dialog.dismiss()
        if (kind != 0) {
            dialog.callback.invoke()
        }
    }
}
