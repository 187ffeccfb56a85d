/*
 * Holds whether the think section is expanded, and its phase.
 */
package unnamed

data class ThinkToggleState(
    val expanded: Boolean,
    val phase: ThinkPhase,
) {
    override fun toString(): String = "ThinkToggle(expanded=$expanded, phase=$phase)"
}
