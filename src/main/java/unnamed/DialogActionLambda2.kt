/*
 * Click handler for the renewal reminder dialog: kind 0 closes it, and any other kind submits the
 * trimmed name typed into it.
 */
package unnamed

import android.view.View

class DialogActionLambda2(
    private val dialog: RenewalReminderDialog,
    private val kind: Int
) : (View) -> Unit {
    override fun invoke(it: View) {
        when (kind) {
            0 -> dialog.dismiss()
            else -> {
                val name = dialog.editBinding.nameInput.text.toString().trim()
                // A blank name shows a toast and leaves the dialog open.
                if (name.isBlank()) {
                    ToastUtil.showPriorityMessage("请输入达人名称")
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val callback = dialog.extra as (String) -> Unit
                    callback(name)
                    // Dismissal comes after the callback, so the dialog closes only once the name
                    // has been handed on.
                    dialog.dismiss()
                }
            }
        }
    }
}
