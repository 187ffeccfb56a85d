/*
 * No-argument action bound to a workbench fragment, chosen by index: 6 opens the automation screen
 * unless the history has expired, 7 closes open popups and opens settings; other indexes do
 * nothing.
 */
package unnamed

import com.solrodor.kmzs.business.claw.ClawAutomationActivity
import com.solrodor.kmzs.business.claw.ClawSettingsActivity

internal class VoiceAsrActions(
    private val host: ClawWorkbenchFragment,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        when (index) {

            6 -> {
                // An expired state shows a toast instead of navigating.
                if (host.viewModel.uiState.value.showExpired) {
                    ToastUtil.showResource(com.solrodor.kmzs.R.string.str_claw_workbench_history_expired)
                    return
                }
                val ctx = host.requireActivity()
                val intent = android.content.Intent(ctx, ClawAutomationActivity::class.java)
                if (ctx !is android.app.Activity) {
                    intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                androidx.core.content.ContextCompat.startActivity(ctx, intent, null)
                return
            }

            7 -> {
                // Popups are dismissed and the menu reference cleared before leaving, so a stale
                // popup is not reused.
                host.dismissModelChipPopup()
                host.moreMenuPopup?.dismiss()
                host.moreMenuPopup = null
                val activity = host.requireActivity()
                ClawSettingsActivity.start(activity)
                return
            }

        }
    }
}
