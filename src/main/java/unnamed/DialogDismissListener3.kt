/*
 * Click handler for ConfirmDialog buttons: every case dismisses the dialog first, then case 1
 * calls onPrimary, case 0 nothing and all other ids onSecondary.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Lambda

class DialogDismissListener3(
    val owner: ConfirmDialog,
    val caseId: Int
) : Lambda<Unit>(1), (View) -> Unit {

    override fun invoke(p1: View) {
        when (caseId) {
            0 -> {
                owner.dismiss()
            }
            1 -> {
                owner.dismiss()
                owner.onPrimary()
            }
            else -> {
                owner.dismiss()
                owner.onSecondary()
            }
        }
    }

}
