/*
 * A View callback that dismisses its BanNoticeDialog and ignores the clicked view.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Lambda

internal class DialogDismissLambda(private val dialog: BanNoticeDialog, private val mode: Int) : Lambda<Unit>(1), (View) -> Unit {

    override fun invoke(view: View) {
        dialog.dismiss()
    }
}
