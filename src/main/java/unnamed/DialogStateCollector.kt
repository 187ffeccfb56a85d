/*
 * Routes values from several of the settings activity's flows into UI updates, with one collector
 * per flow chosen by kind. Loading flags go through applyDialogState, which swaps the host's
 * restart and channel loading dialogs and clears whichever dialogs they replace. Billing and
 * channel states are rebound on the host. A write-off result shows a toast and, on success, sets
 * the written-off flag, opens the intro and finishes the open claw activities. Each branch casts
 * the value without a check, so a flow whose value type does not match its kind throws a cast
 * exception.
 */
package unnamed

import com.hjq.toast.Toaster
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.claw.ClawAudioPlayActivity
import com.solrodor.kmzs.business.claw.ClawCreateActivity
import com.solrodor.kmzs.business.claw.ClawMediaDetailActivity
import com.solrodor.kmzs.business.claw.ClawSettingsActivity
import com.solrodor.kmzs.business.claw.ClawWorkbenchActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * kind is fixed for each instance and selects both how emit casts a value and which branch of
 * applyDialogState runs.
 */
class DialogStateCollector(
    val host: ClawSettingsActivity2,
    val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> applyDialogState(value as Boolean)
            1 -> {
                val r = value as WriteOffResult
                when (r) {
                    // Success opens the intro before the claw screens close. Each activity is read
                    // from its current reference and finished only if it exists and is not already
                    // finishing or destroyed. Create and settings also suppress the transition
                    // animation; workbench keeps the default one.
                    WriteOffSuccess -> {
                        ToastUtils2.showResource(R.string.str_claw_write_off_success)
                        val context = host.getActivity()
                        ClawFlags.writtenOff = true
                        ClawNavigator.openIntro(context, null)
                        ClawAudioPlayActivity.finishCurrent()
                        ClawMediaDetailActivity.finishCurrent()
                        val createActivity = ClawCreateActivity.current.get()
                        if (createActivity != null && !createActivity.isFinishing && !createActivity.isDestroyed) {
                            createActivity.finish()
                            createActivity.overridePendingTransition(0, 0)
                        }
                        val settingsActivity = ClawSettingsActivity.current.get()
                        if (settingsActivity != null && !settingsActivity.isFinishing && !settingsActivity.isDestroyed) {
                            settingsActivity.finish()
                            settingsActivity.overridePendingTransition(0, 0)
                        }
                        val workbenchActivity = ClawWorkbenchActivity.current.get()
                        if (workbenchActivity != null && !workbenchActivity.isFinishing && !workbenchActivity.isDestroyed) {
                            workbenchActivity.finish()
                        }
                    }
                    // The ban message is shown only when stored user info exists and is marked
                    // banned; with no user info the generic failure text is used.
                    WriteOffFailed -> {
                        val info = UserSessionManager.getUserInfo()
                        if (info != null && info.isBanned) {
                            ToastUtils2.showResource(R.string.biz_error_9019)
                        } else {
                            ToastUtils2.showResource(R.string.str_claw_write_off_fail)
                        }
                    }
                }
            }
            2 -> host.bindQuotaState(value as BillingState)
            // Any emission rebinds quota from the view model's current quota state rather than
            // from the emitted string.
            3 -> {
                val s = value as String?
                host.bindQuotaState(host.viewModel.quotaHolder.flow.value)
            }
            4 -> applyDialogState(value as Boolean)
            // Kind 5 always takes the inner branch for 5 and binds the value to WeChat.
            5 -> {
                val qs = value as ChannelState
                when (kind) {
                    5 -> host.bindChannelState(Platform.WECHAT, qs)
                    else -> host.bindChannelState(Platform.FEISHU, qs)
                }
            }
            // Kind 6 falls to the inner else branch and binds the value to Feishu.
            6 -> {
                val qs = value as ChannelState
                when (kind) {
                    5 -> host.bindChannelState(Platform.WECHAT, qs)
                    else -> host.bindChannelState(Platform.FEISHU, qs)
                }
            }
            7 -> applyDialogState(value as Boolean)
            8 -> applyDialogState(value as Boolean)
            else -> {
                // Every kind not listed above, including negative ones, treats the value as a
                // Failure5. A non-blank message is toasted as it is; a null or blank one falls
                // back to the network error string.
                val e = value as Failure5
                if (e is Failure5) {
                    val msg = e.message
                    if (!msg.isNullOrBlank()) {
                        Toaster.show(msg)
                    } else {
                        ToastUtils2.showResource(R.string.str_network_error)
                    }
                }
            }
        }
    }

    /** Updates the dialogs and bound state that belong to this collector's [kind]. */
    fun applyDialogState(loading: Boolean) {
        when (kind) {
            // When loading ends, the restart dialog field is cleared before the old dialog is
            // dismissed, and dismissal happens only if it is still showing.
            0 -> if (!loading) {
                host.restartDialog?.also {
                    host.restartDialog = null
                    if (it.isShowing) it.dismiss()
                }
            } else {
                // When loading starts, the memory dialog is closed first. The channel dialog is
                // also closed, with its cancel listener detached.
                host.memoryDialog?.dismiss()
                host.memoryDialog = null
                host.channelDialog?.also {
                    host.channelDialog = null
                    it.setOnCancelListener(null)
                    if (it.isShowing) it.dismiss()
                }
                // A new write-off loading dialog is created only when no restart dialog is stored
                // or the stored one is not showing, so repeated true values do not stack dialogs.
                if (host.restartDialog == null || host.restartDialog?.isShowing != true) {
                    LoadingDialog(host.getActivity(), 2).apply {
                        setMessage(host.getActivity().getString(R.string.str_claw_write_off_loading))
                        host.restartDialog = this
                        show()
                    }
                }
            }
            // Kind 4 ignores the flag. It re-reads the quota state, the WeChat and Feishu channel
            // states and the loading flag from the view model and rebinds all of them.
            4 -> {
                host.bindQuotaState(host.viewModel.quotaHolder.flow.value)
                host.bindChannelState(
                    Platform.WECHAT,
                    host.viewModel.channelStateFlow(Platform.WECHAT).stateFlow.value,
                )
                host.bindChannelState(
                    Platform.FEISHU,
                    host.viewModel.channelStateFlow(Platform.FEISHU).stateFlow.value,
                )
                host.setSheetEnabled(host.viewModel.loadingHolder.flow.value)
            }
            7 -> host.setSheetEnabled(loading)
            else -> if (!loading) {
                // Kind 8 and all unlisted kinds: false resets restarting and removes the channel
                // dialog; true shows the restarting dialog only while restarting is false.
                host.restarting = false
                host.channelDialog?.also {
                    host.channelDialog = null
                    it.setOnCancelListener(null)
                    if (it.isShowing) it.dismiss()
                }
            } else if (!host.restarting) {
                // The quota dialog is closed first. A restarting dialog that routes cancel to
                // DialogCancelListener mode 1 is created only if no channel dialog is currently
                // showing.
                host.quotaDialog?.dismiss()
                host.quotaDialog = null
                if (host.channelDialog == null || host.channelDialog?.isShowing != true) {
                    LoadingDialog(host.getActivity(), 6).apply {
                        setMessage(host.getActivity().getString(R.string.str_claw_restarting))
                        setOnCancelListener(DialogCancelListener(1, host))
                        host.channelDialog = this
                        show()
                    }
                }
            }
        }
    }
}
