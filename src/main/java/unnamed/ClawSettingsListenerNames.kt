package unnamed

/** The signed-in account: the user session (UserSessionManager) under the name the claw code uses. */
typealias AccountManager = UserSessionManager

/** Claw event: the user must sign in before the agent can start. */
object LoginRequired

/** The agent start state that the claw settings sheet drives. */
object AgentLaunchState {
    /** Set when the user asked the agent to start (the settings sheet's start path). */
    @Volatile
    var launchRequested: Boolean = false
}

/** The settings sheet's controller: its view model (created on first use). */
fun ClawSettingsActivity2.controller(): ProfileViewModel = viewModel

/**
 * The restart row: an agent that can restart asks to confirm first ([ClawSettingsListener] 5 restarts
 * it, 6 keeps it); one dialog at a time.
 */
fun ClawSettingsActivity2.confirmRestart() {
    if (!ClawAgentManager.canRestart()) return
    if (quotaDialog?.isShowing == true) return
    Analytics.track("claw_restart_click")
    val context = activity
    quotaDialog = ConfirmDialog(context).apply {
        title = context.getString(com.solrodor.kmzs.R.string.str_claw_settings_restart_title)
        message = context.getString(com.solrodor.kmzs.R.string.str_claw_restart_message)
        confirmText = context.getString(com.solrodor.kmzs.R.string.str_claw_restart_confirm)
        cancelText = context.getString(com.solrodor.kmzs.R.string.string_cancel)
        confirmListener = { ClawSettingsListener(this@confirmRestart, 5)() }
        cancelListener = { ClawSettingsListener(this@confirmRestart, 6)() }
    }.also(ConfirmDialog::show)
}

/** The quota the page binds, as the holder its collectors read (quotaHolder.flow). */
val ProfileViewModel.quotaHolder: FlowHolder<BillingState> get() = FlowHolder(quotaState)

/** Whether the restart row is enabled ([ProfileViewModel.resultFlow]), as a holder (loadingHolder.flow). */
val ProfileViewModel.loadingHolder: FlowHolder<Boolean> get() = FlowHolder(resultFlow)

/** A channel's bind state ([ProfileViewModel.channelStateFlow]) as a holder (stateFlow, flow). */
fun ProfileViewModel.channelStateFlow(channel: AuthPlatform): FlowHolder<BindState> =
    FlowHolder(ProfileViewModel.channelStateFlow(channel))

/** The subscribe status the quota reads ([ProfileViewModel.request]); each change rebinds the quota (DialogStateCollector kind 3). */
val ProfileViewModel.showDialog: FlowHolder<String?> get() = FlowHolder(request)

/** The settings page's dialog collector under the name some of its lambdas use. */
typealias SettingsStateCollector = DialogStateCollector

/** The page whose channel loading dialog [DialogCancelListener] 1 clears when cancelled. */
typealias ChannelDialogHost = ClawSettingsActivity2

/** The outcome of writing the agent off ([ClawAgentManager.restart], which destroys it): success or failure. */
typealias WriteOffResult = Any
typealias WriteOffSuccess = ClawAgentManager.DestroyedResult
typealias WriteOffFailed = ClawAgentManager.DestroyFailedResult

/** Claw state kept across screens. */
object ClawFlags {
    /** Set once the user wrote the agent off, before the intro opens again. */
    @Volatile
    var writtenOff: Boolean = false
}

/** A page whose loading dialog, when cancelled, cancels the request it waits for ([DialogCancelListener] 0). */
interface CancelDialogHost {
    fun viewModel(): CancelableRequest
}

/** A request that can be called off. */
interface CancelableRequest {
    fun cancelRequest()
}

/** A dialog that runs [cancelCallback] when it is cancelled ([DialogCancelListener]'s other variants). */
interface CallbackDialog {
    val cancelCallback: () -> Unit
}

/** Whether the agent's state is being read again ([ClawAgentManager.isRefreshing]); the page's clicks and back wait for it. */
fun ProfileViewModel.isRefreshing(): Boolean = AgentStore.isRefreshing()

/** Reads the agent's state again (the settings page's reload). */
fun ProfileViewModel.refreshChannelLogin() = AgentStore.refresh()

/** The pages stacked on the settings sheet, bottom first. */
val PageStackAnimator.pages: List<ChannelSheet> get() = pageStack

/** A page that keeps the back press to itself ([ChannelSheet.isBackBlocked]); the stack then leaves it shown. */
fun ChannelSheet.canHide(): Boolean = isBackBlocked()

/** The frame the settings sheet stacks its pages in. */
val ClawSettingsBinding2.container: android.widget.FrameLayout get() = flSheetStack

/** Opens the premium subscribe dialog from [source]. */
fun Navigation2.showPremiumSubscribe(manager: androidx.fragment.app.FragmentManager, source: String) =
    com.solrodor.kmzs.business.product.subscribe.plan.PremiumSubscribeDialog.show(manager, source)

/** A confirm dialog of string resources, shown at once; [onConfirm] and [onCancel] run on its buttons. */
object ConfirmDialogUtil {
    fun showConfirm(
        context: android.content.Context,
        title: Int,
        message: Int,
        confirm: Int,
        cancel: Int,
        onConfirm: () -> Unit,
        onCancel: () -> Unit,
    ): ConfirmDialog = ConfirmDialog(context).apply {
        this.title = context.getString(title)
        this.message = context.getString(message)
        confirmText = context.getString(confirm)
        cancelText = context.getString(cancel)
        confirmListener = { onConfirm() }
        cancelListener = { onCancel() }
    }.also(ConfirmDialog::show)
}

/** The settings page's dialog collector under another name its lambdas use. */
typealias ClawSettingsCollector = DialogStateCollector
