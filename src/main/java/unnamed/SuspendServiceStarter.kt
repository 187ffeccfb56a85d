/*
 * Casts the session to DefaultChatSession and suspends while it starts its service. Any other
 * session type throws.
 */
package unnamed

internal suspend fun runServiceStartup(session: ChatSession) {
    (session as DefaultChatSession).startupService()
}
