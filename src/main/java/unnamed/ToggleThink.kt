/*
 * Page reference recording one round key, an expanded flag and a think phase.
 */
package unnamed

data class ToggleThink(val roundKey: String, val expanded: Boolean, val phase: ThinkPhase) : PageReference()
