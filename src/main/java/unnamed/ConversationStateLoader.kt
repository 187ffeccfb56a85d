/*
 * Passes the view model's session to its holder's ensureSession; skips when either view model or
 * holder is missing.
 */
package unnamed

suspend fun AgentSessionFragment2.loadConversationState() {
    (viewModel as AgentViewModel?)?.holder?.ensureSession((viewModel as AgentViewModel?)?.session)
}
