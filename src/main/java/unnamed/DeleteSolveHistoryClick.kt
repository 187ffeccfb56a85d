/*
 * Handles an event for DeleteSolveHistoryDialog: kind 0 dismisses the dialog and then runs its
 * callback if one is set, any other kind only dismisses it. The argument is cast to View, so
 * anything else throws ClassCastException.
 */
package unnamed

import android.view.View

class DeleteSolveHistoryClick(val dialog: DeleteSolveHistoryDialog, val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when(kind){
            0->{
                it as View
                when(kind){
                    0->{
                        dialog.dismiss()
                        dialog.callback?.invoke()
                    }
                    else -> {
                        dialog.dismiss()
                    }
                }
            }
            else -> {
                it as View
                when(kind){
                    0->{
                        dialog.dismiss()
                        dialog.callback?.invoke()
                    }
                    else -> {
                        dialog.dismiss()
                    }
                }
            }
        }
    }
}
