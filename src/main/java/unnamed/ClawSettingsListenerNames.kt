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
