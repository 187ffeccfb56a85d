/*
 * Click handler for ConfirmDialog: type 0 dismisses then runs onPrimary, type 1 dismisses then
 * runs onSecondary, any other type only dismisses.
 */
package unnamed

import android.view.View

class DialogActionLambda(val dialog: ConfirmDialog, val actionType: Int) : Function1<View, Unit> {
    override fun invoke(view: View): Unit {
        when (actionType) {
            0 -> {
                dialog.dismiss()
                dialog.onPrimary.invoke()
            }
            1 -> {
                dialog.dismiss()
                dialog.onSecondary.invoke()
            }
            else -> dialog.dismiss()
        }
    }
}
