/*
 * Handles a tap in the network error dialog. Action 0 runs the dialog's retry callback, if one is
 * set, then dismisses. Any other action only dismisses.
 */
package unnamed

import android.view.View
import com.base.subscribe.dialog.SubNetErrorDialog

class NetErrorDialogClickHandler(
    private val dialog: SubNetErrorDialog,
    private val action: Int) :Function1<View, Unit>{


    override fun invoke(p1: View) {
        when(action){
            0->{
                dialog.retryCallback?.invoke()
                dialog.dismiss()
            }

            else->{
                dialog.dismiss()
            }
        }
    }
}
