/*
 * Kind 0 only dismisses the login warning dialog. Any other kind first runs the optional
 * confirmAction and then dismisses.
 */
package unnamed

import android.view.View

class DismissClickListener3(private val dialog: LoginWarnDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> dialog.dismiss()
            else -> {
                dialog.confirmAction?.invoke()
                dialog.dismiss()
            }
        }
    }
}
