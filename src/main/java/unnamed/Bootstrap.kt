/*
 * Page reference holding a session id, passed to openPage on restore.
 */
package unnamed

data class Bootstrap(val sessionId: String) : PageReference()
