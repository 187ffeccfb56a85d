/*
 * Carries one model's text delta, tagged with an event id.
 */
package unnamed

data class TextEvent(
    val eventId: Long,
    val model: String,
    val delta: String,
) : ArtifactEvent {
    override fun toString(): String = "Text(eventId=$eventId, model=$model, delta=$delta)"
}
