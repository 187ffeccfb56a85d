/*
 * Event with id, code and message; toString labels it Failure.
 */
package unnamed

data class PptTaskEvent(
    val eventId: Long,
    val code: Int,
    val message: String,
) : ArtifactEvent {
    override fun toString(): String = "Failure(eventId=$eventId, code=$code, message=$message)"
}
