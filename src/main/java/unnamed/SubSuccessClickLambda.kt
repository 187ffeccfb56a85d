package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.product.subscribe.SubSuccessDialog

/** Click handlers of the subscription success dialog. */
class SubSuccessClickLambda(private val dialog: SubSuccessDialog, private val kind: Int) : (android.view.View) -> Unit {
    override fun invoke(p1: android.view.View) {
        when (kind) {
            // If the dialog is detached, context is null and nothing opens.
            0 -> dialog.context?.let { ChatUtils.openUrl(it, dialog.getString(R.string.str_fengxing_download_url)) }
            // Kinds 1, 2, 4 and every other value just dismiss, allowing state loss after
            // onSaveInstanceState.
            1 -> dialog.dismissAllowingStateLoss()
            2 -> dialog.dismissAllowingStateLoss()
            3 -> dialog.activity?.let { activity ->
                val source = EntrySource.current ?: ""
                PremiumGate.guardPremiumFeatureWithLogin(activity, source.takeIf { it.isNotBlank() }, unnamed.CaseLambda(29, dialog, activity), true)
            }
            4 -> dialog.dismissAllowingStateLoss()
            else -> dialog.dismissAllowingStateLoss()
        }
    }
}

/** The claw entry source the premium gate reports: the one the claw intro recorded. */
typealias EntrySource = ClawReporter

val ClawReporter.current: String? get() = introSource
