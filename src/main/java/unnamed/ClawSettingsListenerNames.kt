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
