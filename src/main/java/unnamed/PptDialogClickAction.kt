/*
 * Click handler whose action code picks how the dialog reacts: show a toast, cancel it, or set
 * cancelAction and then dismiss it, logging an analytics event in each case.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.R

class PptDialogClickAction(
    private val dialog: IntentConfirmDialog,
    private val action: Int
) : (View) -> Unit {
    override fun invoke(p1: View) {
        when(action) {
            0, 1 -> {
                ToastUtil.show(R.string.ppt_intent_confirm_toast)
                Analytics.trackEvent("ppt_confirm_toast_show")
            }
            2 -> {
                Analytics.trackEvent("ppt_keywordpop_close_click")
                dialog.cancel()
            }
            3 -> {
                Analytics.trackEvent("ppt_keywordpop_cancel_click")
                dialog.cancel()
            }
            4 -> {
                Analytics.trackEvent("ppt_keywordpop_generate_click")
                // cancelAction is set before dismiss() so code run on dismissal can read the
                // chosen mode; any code outside 0 to 4, such as 7, takes the PICK branch.
                dialog.cancelAction = PptGenerateMode.GENERATE
                dialog.dismiss()
            }
            else -> {
                Analytics.trackEvent("ppt_material_change_click")
                dialog.cancelAction = PptGenerateMode.PICK
                dialog.dismiss()
            }
        }
    }

}
