/*
 * Picks one dialog action by mode: 0 calls showIme on the input view once the dialog is added; any
 * other value calls hidePanel(false) when the panel is visible and imeHidden is false.
 */
package unnamed

import com.solrodor.kmzs.dialog.DetailReEditDialog

class DetailReEditRunnable(private val dialog: DetailReEditDialog, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                dialog.apply {
                    if (isAdded) {
                        getInputView()?.showIme()
                    }
                }
            }
            else -> {
                dialog.apply {
                    if (!imeHidden && isPanelVisible()) {
                        hidePanel(false)
                    }
                }
            }
        }
    }
}
