/*
 * Artifact event carrying an event id, artifact id, type and an untyped nullable payload, printed
 * by toString as ArtifactComplete.
 */
package unnamed

data class ArtifactCompleteChatState(
    val eventId: Long,
    val artifactId: String,
    val type: String,
    val payload: Any?,
) : ArtifactEvent {
    override fun toString(): String =
        "ArtifactComplete(eventId=$eventId, artifactId=$artifactId, type=$type, payload=$payload)"
}
