/*
 * Click handler for a CustomDialog: mode 0 only dismisses, while any other mode passes the trimmed
 * input text to content when it is not blank and then dismisses.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Lambda

class DialogConfirmClick(val mode: Int, val dialog: CustomDialog) : Lambda<Unit>(1), Function1<View, Unit> {

    public override fun invoke(v: View) {
        when(mode) {
            0 -> {
                dialog.dismiss()
            }

            else -> {
                val binding = dialog.bindingLazy
                val foo = binding.inputEdit.text?.toString()?.trim() ?: ""
                if (foo.isNotBlank()) {
                    dialog.content(foo)
                }
                dialog.dismiss()
            }
        }
    }
}
