/*
 * Artifact event reporting a finished model and its token usage.
 */
package unnamed

internal data class ModelCompleteEvent(
    val eventId: Long,
    val model: String,
    val usageToken: Long,
) : ArtifactEvent
